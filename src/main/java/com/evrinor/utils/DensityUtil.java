package com.evrinor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Screen and map measures, and the balance shown in yuan.
 */
public class DensityUtil {

    private static final double EARTH_RADIUS = 6378137.0;

    private static DensityUtil instance;

    public static synchronized DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }

    /**
     * Turns an amount in fen, as the backend sends it, into yuan with two decimals: "12345" gives
     * "123.45". Empty or non-numeric text gives "0.00".
     */
    public String alterMoney(String fen) {
        if (fen == null) {
            return "0.00";
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2)
                    .setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /**
     * Distance between two points given as latitude and longitude in degrees, as display text
     * ("850m", "3.2km").
     */
    public static String DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtils.getDistance(lat1, lng1, lat2, lng2);
    }

    /** Great-circle distance in metres between two points given as latitude and longitude in degrees. */
    public static double DistanceOfTwoPoints1(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
