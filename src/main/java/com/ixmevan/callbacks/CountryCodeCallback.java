package com.ixmevan.callbacks;

import java.util.HashMap;

/**
 * The country picked from the ISD code dialog, with the keys code, name, countryName and
 * nameCode.
 */
public interface CountryCodeCallback {

    void action(HashMap<String, String> isdCode);
}
