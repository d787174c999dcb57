package com.mivaro.fwplus.training;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.login.LoginPresenter;
import com.mivaro.stubserver.StubServer;
import com.mivaro.stubserver.TrainingMyRoutes;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/** Helpers of the training and My tab tests: a signed-in worker, views found by their text. */
public final class TrainingMyTests {
    public static final String WORKER = "13800000001";
    public static final String WORKER_NUM = "7000000101";

    private TrainingMyTests() {
    }

    /**
     * The reset stand-in server with the given worker signed in and the chat login started on the main thread, as
     * LoginPresenter does after the passport login. Without it the push inbox's background query is the first to
     * build the chat ConnectionManager, whose Handler needs a Looper: the query fails and the inbox shows nothing.
     */
    public static StubServer signedIn(String phone) {
        StubServer server = AppTests.server();
        AppTests.signIn(phone);
        new LoginPresenter().doYunXinLogin(phone);
        return server;
    }

    public static TrainingMyRoutes routes(StubServer server) {
        return server.routes(TrainingMyRoutes.class);
    }

    /** The first view under root whose text is the given text, else the first whose text contains it, or null. */
    public static TextView findText(View root, String text) {
        TextView exact = findText(root, text::equals);
        return exact != null ? exact : findText(root, shown -> shown.contains(text));
    }

    private static TextView findText(View root, Predicate<String> matches) {
        if (root instanceof TextView && matches.test(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The caption shown first in the value's row. */
    public static String caption(View value) {
        View first = ((ViewGroup) value.getParent()).getChildAt(0);
        assertTrue(value.isShown() && first.isShown());
        return ((TextView) first).getText().toString();
    }

    /** The row view the list's adapter makes and binds for a position. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row on the screen at a position, once the list has laid it out (a row a finger can tap). */
    public static View shownRow(RecyclerView list, int position) {
        AppTests.waitFor("row " + position + " on the screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view with the given text in the dialog shown last, or null. */
    public static TextView dialogText(String text) {
        return ShadowDialog.getLatestDialog() == null ? null
                : findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** What a page shows: the body the stand-in server answers to a GET (with the given Cookie header) or a form POST. */
    public static String http(String url, String cookie, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The web exam paper of a skill handed in as its page's form does (the choices by question); returns the result page. */
    public static String handInWebExam(StubServer server, String custNum, String schemaCode, String skillId, int... choices) {
        StringBuilder form = new StringBuilder("examineeId=" + custNum + "&schemaCode=" + schemaCode + "&skillId=" + skillId
                + "&startTime=" + System.currentTimeMillis());
        for (int i = 0; i < choices.length; i++) {
            form.append("&q").append(i).append('=').append(choices[i]);
        }
        return http(server.baseUrl() + "fwp-web/exam/submitTestPaper.do", null, form.toString());
    }
}
