/* Stand-in for GPUImage for Android (not served): a camera image filter; this one leaves the image as it is. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    /** The filter's name as the capture reports it. */
    public String getName() {
        return "normal";
    }
}
