package api.ttfullvideo;

/**
 * Stand-in for the full-screen video ad SDK's callback API (not rebuilt): only the listener
 * FetchADActivity implements.
 */
public class FullVideo_API_TT {

    public interface TTFullVideoListener {
        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onError(int code, String msg);
    }
}
