package mobi.charmer.lib.resource.buy;

/** Stand-in for the outside paid-material mark: isLook tells that watching an ad unlocks it. */
public class BuyMaterial {
    private boolean look;

    public boolean isLook() { return look; }

    public void setLook(boolean look) { this.look = look; }
}
