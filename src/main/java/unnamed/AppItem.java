/*
 * A plain holder for one install-offer entry, filled through setters. Every field stays null until
 * it is set.
 */
package unnamed;

/**
 * One app of the install-offers feed: its id, package, logo address, name, install reward (as the
 * feed sends it) and description.
 */
public class AppItem {
    private String id;
    private String packageName;
    /**
     * The logo is kept as an address string, not as image data.
     */
    private String logo;
    private String name;
    /**
     * The reward is kept as the text the feed sent, not as a number, so any arithmetic needs to
     * parse it first.
     */
    private String installAmount;
    private String desc;

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstallAmount() {
        return installAmount;
    }

    public void setInstallAmount(String installAmount) {
        this.installAmount = installAmount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
