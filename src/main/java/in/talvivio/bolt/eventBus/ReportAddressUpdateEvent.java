/*
 * Carries an int code together with stop, trip and summary report lists, so all of them can be
 * handed over as one object; each list is stored by reference, not copied.
 */
package in.talvivio.bolt.eventBus;

import in.talvivio.bolt.boltPojos.BoltNewSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;

import java.util.ArrayList;
import java.util.List;

public class ReportAddressUpdateEvent {
    private int event;
    /**
     * These empty-list initializers run before the constructor body, but the only constructor
     * overwrites all three lists with its arguments. A null argument therefore replaces the empty
     * default with null.
     */
    private List<BoltStopReportPojo> stopReportList = new ArrayList<>();
    private List<BoltTripReportPojo> tripReportList = new ArrayList<>();
    private List<BoltSummaryReportPojo> summaryReportList = new ArrayList<>();
    private List<BoltNewSummaryReportPojo> boltNewSummaryReportPojoList;

    public ReportAddressUpdateEvent(int event, List<BoltStopReportPojo> stopReportList, List<BoltTripReportPojo> tripReportList, List<BoltSummaryReportPojo> summaryReportList) {
        this.event = event;
        this.stopReportList = stopReportList;
        this.tripReportList = tripReportList;
        this.summaryReportList = summaryReportList;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public List<BoltStopReportPojo> getStopReportList() {
        return stopReportList;
    }

    public void setStopReportList(List<BoltStopReportPojo> stopReportList) {
        this.stopReportList = stopReportList;
    }

    public List<BoltTripReportPojo> getTripReportList() {
        return tripReportList;
    }

    public void setTripReportList(List<BoltTripReportPojo> tripReportList) {
        this.tripReportList = tripReportList;
    }

    public List<BoltSummaryReportPojo> getSummaryReportList() {
        return summaryReportList;
    }

    public List<BoltNewSummaryReportPojo> getNEwSummaryReportList() {
        return boltNewSummaryReportPojoList;
    }

    public void setSummaryReportList(List<BoltSummaryReportPojo> summaryReportList) {
        this.summaryReportList = summaryReportList;
    }
}
