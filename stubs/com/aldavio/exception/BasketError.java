package com.aldavio.exception;

/** Replacement for the maker's library: the basket error messages. */
public final class BasketError {
    // Each is a java.text.MessageFormat pattern that a BasketException fills with its arguments ({0} is mostly the
    // basket id).

    public static final String create_wave_error = "Unable to create a wave for basket {0}";
    public static final String unknown_basket_type_error = "Unknown basket type {0} for basket {1}";
    public static final String wavedata_basket_type_must_be_tradable_error = "Basket {0}: the wave data must be for a tradable basket, not {1}";
    public static final String wavedata_basket_type_must_be_index_error = "Basket {0}: the wave data must be for an index basket, not {1}";
    public static final String no_symbols_to_create_wave_error = "There are no symbols to create a wave for";
    public static final String bss_does_not_exist_error = "Symbol {0} does not exist in basket {1}";
    public static final String no_shares_in_wave_error = "The wave for basket {0} has no shares";
    public static final String no_open_shares_error = "Basket {0} has no open shares";
    public static final String symbols_held_in_basket_error = "Symbols are held in basket {0}";
    public static final String symbols_not_acquired_error = "Symbols {0} are not acquired in basket {1}";
    public static final String invalid_limit_price_error = "Invalid limit price for the symbols of basket {0}";
    public static final String invalid_stop_price = "Invalid stop price for the symbols of basket {0}";
    public static final String rounding_results_zero_shares_error = "Rounding results in zero shares for symbols of basket {0}";
    public static final String symbols_are_already_filled = "Symbols of basket {0} are already filled";
    public static final String limit_price_is_zero = "The limit price is zero for symbols of basket {0}";
    public static final String stop_price_is_zero = "The stop price is zero for symbols of basket {0}";
    public static final String stop_price_must_be_less_than_order_price_for_buy_side_orders = "Basket {0}: the stop price must be less than the order price for buy side orders";
    public static final String stop_price_must_be_greater_than_order_price_for_sell_side_orders = "Basket {0}: the stop price must be greater than the order price for sell side orders";
    public static final String no_quantity_strategy_set_error = "No quantity strategy is set";
    public static final String execution_option_either_delta_or_baskets_error = "The execution option must be either deltas or baskets";
    public static final String execution_must_be_delta_error = "The execution option must be deltas";

    private BasketError() {
    }
}
