/*
 * Adds nothing of its own: every static call resolves to CommonMoneyHelper and shares its
 * preferences file.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney;

/**
 * The same preferences, sound, animation and header helper as {@link CommonMoneyHelper}, under the
 * name some screens use.
 */
public class AppUtils extends CommonMoneyHelper {
    protected AppUtils() {
    }
}
