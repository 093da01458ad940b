/*
 * In this stub the mode argument and bLogFlag change nothing, and OnReadTare is never called. The
 * only error code reported is -4, for a read that fails while reading is on.
 */
package aclasdriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Stand-in for the Aclas scale driver's AclasScale: a serial scale on a device file. open() fails
 * when the file cannot be read; StartRead reads readings as text lines "weight unit" (e.g.
 * "1.250 kg") and reports each as St_Data, status -1 for a line that is not a reading.
 */
public class AclasScale {
    public boolean bLogFlag;

    private final File mDevice;
    private final AclasScaleListener mListener;
    private volatile BufferedReader mReader;
    private volatile boolean mReading;

    public interface AclasScaleListener {
        void OnError(int code);

        void OnDataReceive(St_Data data);

        void OnReadTare(float tare, boolean flag);
    }

    public static class St_Data {
        public int m_iStatus;
        public String m_strUnit = "";
        public float m_fWeight;
    }

    public AclasScale(File device, int mode, AclasScaleListener listener) {
        mDevice = device;
        mListener = listener;
    }

    public void open() throws IOException {
        mReader = new BufferedReader(new InputStreamReader(new FileInputStream(mDevice), "US-ASCII"));
    }

    public String GetId() {
        return mReader == null ? "" : mDevice.getName();
    }

    public void StartRead() {
        final BufferedReader reader = mReader;
        if (reader == null || mReading) {
            return;
        }
        mReading = true;
        Thread thread = new Thread(() -> {
            try {
                String line;
                while (mReading && (line = reader.readLine()) != null) {
                    mListener.OnDataReceive(parse(line));
                }
            } catch (IOException e) {
                if (mReading) {
                    mListener.OnError(-4);
                }
            }
        }, "AclasScaleReader");
        thread.setDaemon(true);
        thread.start();
    }

    public void StopRead() {
        mReading = false;
    }

    public void close() {
        mReading = false;
        BufferedReader reader = mReader;
        mReader = null;
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static St_Data parse(String line) {
        St_Data data = new St_Data();
        String[] parts = line.trim().split("\\s+");
        try {
            data.m_fWeight = Float.parseFloat(parts[0]);
            data.m_strUnit = parts.length > 1 ? parts[1] : "kg";
        } catch (NumberFormatException e) {
            data.m_iStatus = -1;
        }
        return data;
    }
}
