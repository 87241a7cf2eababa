package com.brirador.utils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.brirador.base.Basket;

/** Stand-in for the host platform: collects the IDs, customers, accounts and strategies of a list of baskets (blank values left out). */
public class BasketUtility {

    public static Set<String> getAllIDs(List<Basket> baskets) {
        Set<String> result = new LinkedHashSet<String>();
        for (Basket b : baskets) {
            add(result, b.getID());
        }
        return result;
    }

    public static Set<String> getCustomerSet(List<Basket> baskets) {
        Set<String> result = new LinkedHashSet<String>();
        for (Basket b : baskets) {
            add(result, b.getCustomerName());
        }
        return result;
    }

    public static Set<String> getAccountSet(List<Basket> baskets) {
        Set<String> result = new LinkedHashSet<String>();
        for (Basket b : baskets) {
            add(result, b.getAccountNO());
        }
        return result;
    }

    public static Set<String> getStrategySet(List<Basket> baskets) {
        Set<String> result = new LinkedHashSet<String>();
        for (Basket b : baskets) {
            add(result, b.getStrategy());
        }
        return result;
    }

    private static void add(Set<String> set, String value) {
        if (!StringUtils.isNullOrWhitespace(value)) {
            set.add(value);
        }
    }
}
