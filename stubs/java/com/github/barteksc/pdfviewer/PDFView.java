// Stand-in for the PDF viewer library (the real one renders with native code): load() reads the
// file, checks the "%PDF-" header and counts its page objects, then reports on the main looper.
// It draws a white page with the file name and page count; the content description says the same.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    /**
     * Counts the literal /Type /Page entries in the raw bytes, so pages kept in compressed object
     * streams are missed, whereas the library reports the page count from its renderer.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String fileName;
    private int pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        public void load() {
            // The whole file is read and scanned on the main thread, unlike the library, which
            // decodes the document in a background task before calling back.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    open(Configurator.this);
                }
            });
        }
    }

    private void open(Configurator config) {
        int count = 0;
        try {
            byte[] data = new byte[(int) config.file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(config.file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            String text = new String(data, "ISO-8859-1");
            if (!text.startsWith("%PDF-")) {
                throw new IOException("Not a PDF file: " + config.file);
            }
            Matcher matcher = PAGE.matcher(text);
            while (matcher.find()) {
                count++;
            }
        } catch (IOException e) {
            fileName = null;
            setContentDescription(null);
            invalidate();
            if (config.onError != null) {
                config.onError.onError(e);
            }
            return;
        }
        fileName = config.file.getName();
        pages = count;
        setContentDescription(fileName + ", " + pages + " pages");
        invalidate();
        if (config.onLoad != null) {
            config.onLoad.loadComplete(pages);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (fileName != null) {
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            canvas.drawText(fileName, x, y, paint);
            canvas.drawText(pages + " pages", x, y + paint.getTextSize() * 1.5f, paint);
        }
    }
}
