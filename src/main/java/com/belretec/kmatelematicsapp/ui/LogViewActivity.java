/*
 * Shows one log file as escaped preformatted text in a WebView. The file name comes from the
 * intent extra "fileTitle" and is resolved under the log directory on external storage. The file
 * is read only after its canonical path is confirmed to lie inside that directory. Bottom-bar
 * buttons go home or close the screen, and touches hide the soft keyboard.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.ubivelox.hkmc.tm2.ics.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LogViewActivity extends CommonUIActivity implements View.OnClickListener, View.OnTouchListener {

    String fileTitle;
    WebView webView;

    /**
     * Reads the whole file as characters, 1024 at a time, and closes the reader in finally even
     * when a read throws. An empty file gives "".
     */
    public static String readFileToString(String filePath) throws IOException {
        BufferedReader reader = new BufferedReader(
                new FileReader(filePath));
        try {
            StringBuilder fileData = new StringBuilder();
            char[] buf = new char[1024];
            int numRead = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((numRead = reader.read(buf)) > 0) {
                fileData.append(buf, 0, numRead);
            }
            return fileData.toString();
        } finally {
            reader.close();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.log_view_activity);
        this.setTitle(this.getString(R.string.title_log_view));

        webView = (WebView) findViewById(R.id.webview_logInfo);
        initBottomBar();
    }

    /**
     * Builds the file path from the extra, checks it, reads it and loads the result into the
     * WebView.
     */
    private void initBottomBar() {

        fileTitle = getIntent().getStringExtra("fileTitle");


        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard + "/UVOLogCat");
        File logPath = new File(dir + "/log");

        File file = new File(logPath, fileTitle);
        String fileName = file.getAbsolutePath();

        String strLine = "";
        try {
            // Names that climb out of the directory, such as "../x", are reported as a missing
            // file, and nothing is read.
            if (!isInsideDirectory(logPath, file)) {
                throw new FileNotFoundException(fileName);
            }
            strLine = readFileToString(fileName);

            System.out.println(strLine);
        } catch (FileNotFoundException e) {
            System.out.println(" File doesn't exist");
            e.printStackTrace();

        } catch (IOException ex) {
            System.out.println(" Can't read file.");
        }

        // After any failure strLine is still "", so the WebView shows a blank page. Content is
        // shown as preformatted plain text.
        webView.loadDataWithBaseURL(null, "<pre>" + TextUtils.htmlEncode(strLine) + "</pre>",
                "text/html", "utf-8", null);
    }

    /**
     * Canonical paths resolve ".." and symlinks. The appended separator stops a sibling such as
     * ".../logs/a" from matching base ".../log", and also rejects the base directory itself.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }


    @Override
    public void onBottomButtonClick(int buttonId) {
        switch (buttonId) {
            case 2:
                Intent intent = new Intent(LogViewActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 512:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }
}
