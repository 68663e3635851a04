package in.talvivio.bolt.boltPojos;

import java.util.List;

/** this class is model for Daily Km which consists for list of objects for which total km is calculated for every days
 * by using this class we can get list of objects by parsing the data
 */
public class DailyKmListPojo {

    /**
     * Filled from the "data" key, and stays null when the response has no such key.
     */
    public List<DailyKmResponceBodyPojo> data;
}
