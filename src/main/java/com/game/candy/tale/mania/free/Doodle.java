/*
 * Bridge between the game core and the platform. Jewels calls it for ads, rating, more games,
 * purchases and events, and polls getPurchased every frame with the TYPE_ constants, expecting an
 * AtomicInteger for TYPE_HYPER_COUNT and an AtomicBoolean for TYPE_AD_FREE.
 */
package com.game.candy.tale.mania.free;

public interface Doodle {

    int FULLSCREEN_AD = 0;
    int MAIN_MENU_AD = 1;
    int PAUSE_AD = 2;
    int WIN_AD = 3;
    int LOSE_AD = 4;

    void showAd(int type);
    
    void hideAd(int type);
    
    void hideAllAds();
    
    void rating();

    void moreGames();

    int SKU_HYPER_199 = 0;
    int SKU_HYPER_499 = 1;
    int SKU_HYPER_999 = 2;
    int SKU_HYPER_1999 = 3;
    int SKU_HYPER_4999 = 4;
    int SKU_HYPER_9999 = 5;
    
    int TYPE_HYPER_COUNT = 0;
    int TYPE_AD_FREE = 1;
    <T> T getPurchased(int type, Class<T> cls);

    void purchase(int sku);

    void logEvent(String event);
}
