/*
 * Runs the movie-date flows against the backend that DateTest provides. A companion publishes a
 * date by picking a cinema and a film, another user applies with flowers, the publisher accepts an
 * applicant, and an applicant recalls an application. Each test seeds users, dates and
 * applications through helpers (user, publish, apply), then starts each activity from the intent
 * the previous screen fired, so the extras travel as they would in the app. Results are checked on
 * screen and in the backend records read back through call, date and suitor.
 */
package com.evrinor.lx;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.CinemaInfoActivity;
import com.evrinor.activity.eat.ApplyEatActivity;
import com.evrinor.activity.movie.ChooseCinemaActivity;
import com.evrinor.activity.movie.CinemaDetailsActivity;
import com.evrinor.activity.movie.LastMovieDetailActivity;
import com.evrinor.activity.movie.MovieDetailsActivity;
import com.evrinor.activity.movie.MyApplyMovieActivity;
import com.evrinor.activity.movie.MyReleaseMovieDetailActivity;
import com.evrinor.activity.movie.MyReleasedMovieActivity;
import com.evrinor.activity.movie.ReleaseMovieActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.data.KeepData;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Movie dates: publish with a chosen cinema and film, apply, accept, recall. */
public class MovieDatesTest extends DateTest {

    @Test
    public void aCompanionPublishesAMovieDateWithAChosenCinemaAndFilm() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        loginAs(a, true);
        ReleaseMovieActivity form = start(ReleaseMovieActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_subject)).setText("周五看电影");
        // Chooses the form's no-time-limit option, so the test needs no date picker.
        click(form, R.id.tv_no_limit_time);

        // Clicking the place row opens the cinema picker; every later screen is started from the
        // intent its predecessor fired.
        click(form, R.id.rl_restaurant_name);
        ChooseCinemaActivity cinemas = start(ChooseCinemaActivity.class, started(form, ChooseCinemaActivity.class));
        ExpandableListView cinemaList = (ExpandableListView) cinemas.findViewById(R.id.elv_cinema);
        clickRow(cinemaList, "中影南山影城");
        CinemaDetailsActivity cinema = start(CinemaDetailsActivity.class, started(cinemas, CinemaDetailsActivity.class));
        GridView films = (GridView) cinema.findViewById(R.id.gv_gallery);
        // The film gallery loads asynchronously, so the test waits for its three entries before
        // checking the cinema's phone number and picking a film.
        waitFor(() -> films.getAdapter() != null && films.getAdapter().getCount() == 3);
        assertEquals("0755-26200101", text(cinema, R.id.tv_tel));
        clickRow(films, "星际远航");
        MovieDetailsActivity film = start(MovieDetailsActivity.class, started(cinema, MovieDetailsActivity.class));
        waitFor(() -> "星际远航".equals(text(film, R.id.tv_movie_name)));
        assertEquals("128分钟", text(film, R.id.tv_duration));
        assertEquals("2016-07-08", text(film, R.id.tv_release));
        // Choosing the film returns to ReleaseMovieActivity and must finish both picker screens,
        // which leaves the form on top with its place label joining cinema and film as "cinema -
        // film".
        click(film, R.id.tv_choose);
        started(film, ReleaseMovieActivity.class);
        assertTrue(cinemas.isFinishing() && cinema.isFinishing());
        assertEquals("中影南山影城 - 星际远航", text(form, R.id.tv_place));

        click(form, R.id.ll_release_squ);   // not to the square
        addPhoto(form, "ticket.png");
        // Publishing opens the publisher's own movie list.
        click(form, R.id.bn_release);
        MyReleasedMovieActivity mine = start(MyReleasedMovieActivity.class, started(form, MyReleasedMovieActivity.class));

        // Reads the first cine date back through tty.myeat.list.get (page 1, size 80) to check
        // that the cinema reached dest and poisId and the film reached concrete and concreteId.
        JSONObject date = call("tty.myeat.list.get", "loginId", a, "type", "cine", "pageSize", "80", "pageNo", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("周五看电影", date.getString("motive"));
        assertEquals("中影南山影城", date.getString("dest"));
        assertEquals("101", date.getString("poisId"));
        assertEquals("星际远航", date.getString("concrete"));
        assertEquals("246188", date.getString("concreteId"));
        ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        // The new date is expected as the single child of group 0 in the publisher's list.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertTrue(texts(list).contains("周五看电影"));
    }

    @Test
    public void anotherUserAppliesFromTheDateOpenedByItsCinema() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 300);
        int movie = publish(a, "cine", "周五看电影", "poisId", "101", "dest", "中影南山影城");
        loginAs(b, false);
        Intent open = new Intent();
        open.putExtra("eat_info", info(listed("cine", movie)));   // as the movie list's cinema name opens it
        CinemaInfoActivity detail = start(CinemaInfoActivity.class, open);
        // ll_layout becoming visible is taken as the sign that the cinema detail has loaded,
        // before the film name is read.
        waitFor(() -> detail.findViewById(R.id.ll_layout).isShown());
        assertEquals("星际远航", text(detail, R.id.tv_movie));

        click(detail, R.id.tv_apply);
        ApplyEatActivity apply = start(ApplyEatActivity.class, started(detail, ApplyEatActivity.class));
        click(apply, R.id.tv_flower3);
        addPhoto(apply, "me.png");
        click(apply, R.id.tv_submit);
        MyApplyMovieActivity mine = start(MyApplyMovieActivity.class, started(apply, MyApplyMovieActivity.class));

        assertEquals(300, suitor(date(movie, null), b).getInt("flower"));
        ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        // In the applicant's own list the date shows up in group 1, and its child's eatId must
        // equal the published id.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(movie, ((LastEatInfo) list.getExpandableListAdapter().getChild(1, 0)).getEatId());
    }

    @Test
    public void thePublisherAcceptsAnApplicantOfTheMovieDate() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 100);
        int movie = publish(a, "cine", "周五看电影", "poisId", "101", "dest", "中影南山影城");
        // The application is seeded directly with level 1, so the test starts at the publisher's
        // side.
        apply(b, movie, 1);
        loginAs(a, true);
        MyReleasedMovieActivity mine = start(MyReleasedMovieActivity.class, new Intent());
        clickRow((ExpandableListView) mine.findViewById(R.id.elv_eat), "周五看电影");
        MyReleaseMovieDetailActivity detail = start(MyReleaseMovieDetailActivity.class, started(mine, MyReleaseMovieDetailActivity.class));
        ListView applicants = (ListView) detail.findViewById(R.id.lv_choose_me);
        // One row per applicant; the choose button in that row is clicked, and a confirm dialog
        // must be accepted before the request goes out.
        waitFor(() -> applicants.getChildCount() == 1);
        TextView choose = (TextView) applicants.getChildAt(0).findViewById(R.id.tv_choose);
        choose.performClick();
        confirm();
        // The label changes only after the reply, so the test waits for it before checking that
        // the backend marks the suitor accepted and that the publisher's amountTtp reads "100".
        waitFor(() -> "已选择".contentEquals(choose.getText()));
        assertEquals("accepted", suitor(date(movie, null), b).getString("status"));
        assertEquals("100", profile(a, "amountTtp"));
    }

    @Test
    public void thePublisherOpensTheirMovieDateBeforeAnyLocationFix() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 100);
        int movie = publish(a, "cine", "周五看电影", "poisId", "101", "dest", "中影南山影城");
        apply(b, movie, 1);
        loginAs(a, true);
        // Writes empty jd and wd values into KeepData, so the detail opens with no stored location
        // fix.
        Map<String, String> noFix = new HashMap<>();
        noFix.put("jd", "");
        noFix.put("wd", "");
        KeepData.getInstance(app()).setData(noFix).commit();
        Intent open = new Intent();
        // The detail is opened with a LastEatInfo built straight from the list reply, the same
        // object the list screen passes.
        open.putExtra("lastEatInfo", info(call("tty.myeat.list.get", "loginId", a, "type", "cine", "pageSize", "80", "pageNo", "1").getJSONArray("data").getJSONObject(0)));
        MyReleaseMovieDetailActivity detail = start(MyReleaseMovieDetailActivity.class, open);
        ListView applicants = (ListView) detail.findViewById(R.id.lv_choose_me);
        waitFor(() -> applicants.getChildCount() == 1);
        // With no fix, the distance label must stay empty once the applicant rows have loaded.
        assertEquals("", text(detail, R.id.tv_distance));
    }

    @Test
    public void anApplicantRecallsAMovieApplication() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 0);
        int movie = publish(a, "cine", "周五看电影", "poisId", "101", "dest", "中影南山影城");
        // Seeds an application with level 0, which is enough for the detail to offer 撤销 on the
        // apply button.
        apply(b, movie, 0);
        loginAs(b, false);
        MyApplyMovieActivity mine = start(MyApplyMovieActivity.class, new Intent());
        clickRow((ExpandableListView) mine.findViewById(R.id.elv_eat), "周五看电影");
        LastMovieDetailActivity detail = start(LastMovieDetailActivity.class, started(mine, LastMovieDetailActivity.class));
        waitFor(() -> "撤销".equals(text(detail, R.id.tv_apply)));
        click(detail, R.id.tv_apply);
        // After the recall the button goes back to the apply wording, and the backend records the
        // suitor's status as "recall".
        waitFor(() -> "参加TA的电影侣行".equals(text(detail, R.id.tv_apply)));
        assertEquals("recall", suitor(date(movie, null), b).getString("status"));
    }
}
