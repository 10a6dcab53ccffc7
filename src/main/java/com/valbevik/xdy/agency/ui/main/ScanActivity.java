/*
 * Scans a QR code with the Camera API. onResume opens the camera and surfaceCreated marks the
 * surface ready; whichever of the two comes last calls startPreview, so the preview runs only when
 * both exist. Each preview frame goes to one shared QRCodeReader. The first successful decode
 * returns its text under "_str" with RESULT_OK and closes the screen. onPause detaches the
 * callback, stops the preview and releases the camera on every pause.
 */
package com.valbevik.xdy.agency.ui.main;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;

import java.io.IOException;

/**
 * 扫一扫: decodes a QR code from the camera's preview frames and returns its text as "_str".
 */
public class ScanActivity extends FxActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume starts the preview only
     * when the surface already exists.
     */
    private boolean hasSurface;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle("扫一扫");
        holder = ((SurfaceView) getView(R.id.sv_scan)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Order matters here: the frame callback is cleared and the preview stopped before
        // release. The field is then nulled so that surfaceCreated does not start a preview on a
        // released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            // If the surface cannot be attached, the screen closes with a toast instead of
            // previewing with nowhere to draw.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            showToast("相机打开失败");
            finishActivity();
            return;
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // The preview keeps the camera's own size.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // An NV21 frame starts with its luminance plane, which is all the reader needs.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame. For example, a 1280x720 preview reads its luminance
        // from the first 921600 bytes. The final false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("_str", result.getText()));
            finishActivity();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // No readable code in this frame: wait for the next one.
        } finally {
            // Runs after every frame, decoded or not, so no state from one attempt carries into
            // the next.
            reader.reset();
        }
    }
}
