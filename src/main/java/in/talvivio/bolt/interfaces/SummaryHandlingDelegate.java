package in.talvivio.bolt.interfaces;

import java.util.List;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;

/**
 * Receives the summary report list once it has been put together.
 */
public interface SummaryHandlingDelegate {
    void deviceSummaryUpdated(List<BoltSummaryReportPojo> summaryReportList);
}
