/*
 * Builds the country list with each entry's name, dialling code and flag drawable.
 */
package com.welnozo.sharepassport.util;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.entity.login.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries offered on the dialling-code screen.
 */
public class CountryUtils {
    public static List<Country> getCountries() {
        // A new list on every call, so a caller can change it without affecting others.
        List<Country> countries = new ArrayList<>();
        // The default dialling code in PhoneUtils, 86, is this first entry.
        countries.add(new Country("中国", "86", R.drawable.flag_cn));
        countries.add(new Country("中国香港", "852", R.drawable.flag_hk));
        countries.add(new Country("中国澳门", "853", R.drawable.flag_mo));
        countries.add(new Country("中国台湾", "886", R.drawable.flag_tw));
        return countries;
    }
}
