/*
 * Holds two strings, payment_orders_id and razor_pay_order, with plain accessors. There are no
 * annotations, so default Gson naming would use these field names as the JSON keys.
 */
package in.talvivio.bolt.boltPojos;

public class RazorPay {

    private String payment_orders_id;
    private String razor_pay_order;

    public String getPayment_orders_id() {
        return payment_orders_id;
    }

    public void setPayment_orders_id(String payment_orders_id) {
        this.payment_orders_id = payment_orders_id;
    }

    public String getRazor_pay_order() {
        return razor_pay_order;
    }

    public void setRazor_pay_order(String razor_pay_order) {
        this.razor_pay_order = razor_pay_order;
    }
}
