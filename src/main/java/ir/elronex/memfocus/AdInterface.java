/*
 * Platform hooks for checking installed apps and opening a store listing.
 */
package ir.elronex.memfocus;

public interface AdInterface {
  public void goToMarket();

  public boolean isMarketInstalled();

  public boolean isJadvalInstalled();
}
