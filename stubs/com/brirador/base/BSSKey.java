package com.brirador.base;

/** Stand-in for the host platform: the key of a basket symbol (basket id + symbol), usable as a map key. */
public final class BSSKey {
    private final String basketId;
    private final String symbol;

    private BSSKey(String basketId, String symbol) {
        this.basketId = basketId;
        this.symbol = symbol;
    }

    public static BSSKey create(String basketId, String symbol) {
        return new BSSKey(basketId, symbol);
    }

    public String getBasketId() {
        return basketId;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BSSKey)) {
            return false;
        }
        BSSKey k = (BSSKey) o;
        return eq(basketId, k.basketId) && eq(symbol, k.symbol);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return 31 * (basketId == null ? 0 : basketId.hashCode()) + (symbol == null ? 0 : symbol.hashCode());
    }

    @Override
    public String toString() {
        return basketId + ":" + symbol;
    }
}
