/*
 * Gives each screen one lazily created ProgressDialog that every showProgress call reuses, plus
 * short toasts. It also creates one BookRepository on first use, bound to this activity, through
 * which subclasses make their server calls. hideProgress does nothing before the first
 * showProgress, because the dialog is still null then.
 */
package com.zalbevia.student.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zalbevia.student.manager.BookRepository;

/**
 * Base of the app's screens: a progress dialog, toasts and the server calls.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;
    private BookRepository bookRepository;

    public void showProgress(String text) {
        // One dialog per activity: later calls only change its message and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public BookRepository getBookRepository() {
        if (bookRepository == null) {
            // Created on first use with this activity, then returned to every later caller.
            bookRepository = new BookRepository(this);
        }
        return bookRepository;
    }
}
