/* Stand-in for GPUImage for Android (not served): the beauty ("face") filter of the live capture. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFaceFilter extends GPUImageFilter {
    @Override
    public String getName() {
        return "face";
    }
}
