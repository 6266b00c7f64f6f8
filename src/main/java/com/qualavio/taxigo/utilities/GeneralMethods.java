package com.qualavio.taxigo.utilities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.qualavio.taxigo.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GeneralMethods {
    private Context cntx;

    //Countries with their own money sign
    private enum CountryCode {
        ES,
        GB
    }

    public GeneralMethods(Context cntx) {
        this.cntx = cntx;
    }

    public String getCountryMoneySymbol() {
        //getting the money sign from the country
        String countrySign;
        // Two-letter country of the device locale, such as "ES"; it must match an enum name
        // exactly, case included.
        String codeCountry = Locale.getDefault().getCountry();
        CountryCode code = null;
        try {
            code = CountryCode.valueOf(codeCountry);
        } catch (IllegalArgumentException e) {
            //not a listed country, the default sign is used
        }
        // Unlisted countries leave code null, and a switch on a null enum throws
        // NullPointerException, so the US sign is returned here.
        if (code == null) {
            return cntx.getString(R.string.sign_money_us);
        }
        switch (code) {
            case ES:
                countrySign = cntx.getString(R.string.sign_money_es);
                break;
            case GB:
                countrySign = cntx.getString(R.string.sign_money_uk);
                break;
            // Unreachable while every constant has a case; covers constants added later without
            // one.
            default:
                countrySign = cntx.getString(R.string.sign_money_us);
        }

        return countrySign;
    }

    /**
     * method to get the country from the user location
     *
     * @return Country, the default
     * country are United States, if is not able to find a location
     */
    public String getCountryNameLocation(Location loc) throws IOException {
        String countryCode;
        //Default country. United states
        countryCode = "US";

        Geocoder gcd = new Geocoder(cntx, Locale.getDefault());
        // At most one match is requested; geocoder failures reach the caller as IOException.
        List<Address> addresses = gcd.getFromLocation(
                loc.getLatitude(),
                loc.getLongitude(),
                1
        );
        // An empty result keeps the US default.
        if (addresses.size() > 0) {
            countryCode = addresses.get(0).getCountryCode();
        }

        return countryCode;
    }

    public String getHour(String mDate) {
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        Date now = new Date();

        return hourFormat.format(now);
    }

}
