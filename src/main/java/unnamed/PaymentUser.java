/*
 * A mutable model with one instance per paid-user entry. Every field is a string, the amount and
 * mobile number included, and stays null until its setter runs.
 */
package unnamed;

/** One paid user shown in the dashboard's strip (read from assets/paid_user.json). */
public class PaymentUser {
    private String name;
    private String mobileNumber;
    /**
     * Kept as the text that was read, so "500" stays "500" and is displayed without parsing.
     */
    private String amount;
    private String userImage;
    private String transactionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
