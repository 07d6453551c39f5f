/*
 * Records microphone audio into one file under external storage and reads, writes or deletes that
 * file. The path is fixed at construction. start creates a MediaRecorder writing 3GPP with AMR-NB
 * to it, stop releases it, and the recording flag turns a repeated start or stop into a no-op.
 * writeBytes and readBytes use the same path.
 */
package tw.com.rallatia.mingtai.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 錄音功能
 */
public class VoiceRecorder {

    private final String filePath; // 檔案路徑
    private MediaRecorder recorder = null;
    private boolean recording; // 是否錄音中

    public VoiceRecorder(String path) {
        // For example, "rec/a" becomes the storage root plus /rec/a.3gp, while "/rec/a.wav" only
        // gets the storage prefix. A dot anywhere in the path, even in a folder name, stops the
        // .3gp suffix from being added.
        this.filePath = resolvePath(path);
    }

    /**
     * 解析路徑，確認是否有副檔名與路徑符號，並回傳完整路徑
     *
     * @param path 檔案路徑，path不需要路徑符號與副檔名，解析後會自動加上）
     * @return 完整路徑
     */
    private String resolvePath(String path) {
        // 檢查是否有路徑符號
        String relativePath = (!path.startsWith("/")) ? "/" + path : path;
        // 檢查是否有附檔名
        relativePath = (!path.contains(".")) ? relativePath + ".3gp" : relativePath;
        // 回傳結果
        return Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath;
    }

    /**
     * 取得檔案路徑
     *
     * @return 檔案路徑
     */
    public String getFilePath() {
        return this.filePath;
    }

    /**
     * 寫檔
     *
     * @param bytes 檔案內容
     * @throws java.io.IOException
     */
    public String writeBytes(byte[] bytes) throws IOException {
        // 檢查是否有 SDCard
        String status = Environment.getExternalStorageState();
        // Needs mounted external storage; any other state, such as read-only or removed, is named
        // in the exception message.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("SD Card is not mounted.  It is " + status + ".");
        }

        // 檢查路徑
        File file = new File(this.filePath);
        File folder = file.getParentFile();

        // Missing parent folders are created first, because opening the output stream fails when
        // they are absent.
        if (!folder.exists()) {
            // 無法建立目錄
            if (!folder.mkdirs()) {
                throw new IOException("Path to file could not be created.");
            }
        }

        // Replaces an existing file, so it holds only these bytes.
        FileOutputStream fos = new FileOutputStream(this.filePath);
        fos.write(bytes);
        fos.close();

        return this.filePath;
    }

    /**
     * 開始錄音
     *
     * @throws java.io.IOException
     */
    public void start() throws IOException {
        if (!recording) {
            // 檢查是否有 SDCard
            String status = Environment.getExternalStorageState();
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                throw new IOException("SD Card is not mounted.  It is " + status + ".");
            }
            // 檢查路徑
            File file = new File(this.filePath);
            File folder = file.getParentFile();

            if (!folder.exists()) {
                // 無法建立目錄
                if (!folder.mkdirs()) {
                    throw new IOException("Path to file could not be created.");
                }
            }

            // 開始錄音
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then encoder
            // and output file, then prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(this.filePath);
            recorder.prepare();
            recorder.start();
            // Set only once started, so a failed start leaves the next start and stop working.
            recording = true;
        }
    }

    /**
     * 結束錄音
     */
    public void stop() throws IOException {
        if (recording) {
            // The flag is cleared before the recorder stops, so a second stop call returns at
            // once.
            recording = false;

            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * 讀檔
     *
     * @return 檔案內容
     * @throws java.io.IOException
     */
    public byte[] readBytes() throws IOException {
        File file = new File(this.filePath);

        // 檔案是否存在
        if (file.exists()) {
            InputStream is = new FileInputStream(file);
            // The buffer is sized from the file length. A read call can return fewer bytes, so the
            // loop keeps reading until the buffer is full or the stream ends.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int numRead = 0;

            while ((offset < bytes.length)
                    && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)) {
                offset += numRead;
            }

            // Ensure all the bytes have been read in
            if (offset < bytes.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }

            is.close();

            return bytes;
        }

        // A missing file gives null, not an exception or an empty array.
        return null;
    }

    /**
     * 刪除錄音黨
     */
    public void delete() {
        File file = new File(this.filePath);
        // Deleting a file that does not exist does nothing and reports no error.
        file.delete();
    }

    /**
     * 是否錄音中
     *
     * @return true = 錄音中
     */
    public boolean isRecording() {
        return recording;
    }
}
