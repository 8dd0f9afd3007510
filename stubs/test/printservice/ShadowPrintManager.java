/*
 * Stand-in for the device's print service, which Robolectric does not have: a shadow of
 * PrintManager, named for every test run in robolectric.properties. print() queues a job that
 * carries its name and attributes, getPrintJobInfo() and getPrintJobs() answer for the queued jobs,
 * and nothing is printed.
 */
package printservice;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(PrintManager.class)
public class ShadowPrintManager {
    @RealObject
    private PrintManager realPrintManager;

    private final Map<PrintJobId, PrintJobInfo> printJobInfos = new LinkedHashMap<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        // documentAdapter is ignored, so no layout or write pass runs; the real PrintManager hands
        // the adapter to the print spooler, which lays out and writes the document.
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        info.setLabel(printJobName);
        info.setAttributes(attributes);
        info.setState(PrintJobInfo.STATE_QUEUED);
        printJobInfos.put(info.getId(), info);
        return newPrintJob(info);
    }

    @Implementation
    protected PrintJobInfo getPrintJobInfo(PrintJobId printJobId) {
        return printJobInfos.get(printJobId);
    }

    @Implementation
    protected List<PrintJob> getPrintJobs() {
        List<PrintJob> printJobs = new ArrayList<>();
        for (PrintJobInfo info : printJobInfos.values()) {
            printJobs.add(newPrintJob(info));
        }
        return printJobs;
    }

    private PrintJob newPrintJob(PrintJobInfo info) {
        return ReflectionHelpers.callConstructor(PrintJob.class,
                ClassParameter.from(PrintJobInfo.class, info), ClassParameter.from(PrintManager.class, realPrintManager));
    }
}
