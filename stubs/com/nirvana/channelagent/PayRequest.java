// Stand-in for the game engine's payment request, filled by the game.
package com.nirvana.channelagent;

public class PayRequest {
    private final String orderId;
    private final int currencyAmount;
    private final int moneyAmount;
    private final String currencyName;

    public PayRequest(String orderId, int currencyAmount, int moneyAmount, String currencyName) {
        this.orderId = orderId;
        this.currencyAmount = currencyAmount;
        this.moneyAmount = moneyAmount;
        this.currencyName = currencyName;
    }

    public String GetOrderId() {
        return orderId;
    }

    public int GetCurrencyAmount() {
        return currencyAmount;
    }

    public int GetMoneyAmount() {
        return moneyAmount;
    }

    public String GetCurrencyName() {
        return currencyName;
    }
}
