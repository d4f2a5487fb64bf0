package au.com.welvavan.evie.Models;

/**
 * Told by QrCodeTask whether the code was made and shown.
 */
public interface QrCodeCallback {

    void onResult(boolean success);
}
