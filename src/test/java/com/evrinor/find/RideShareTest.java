/*
 * Exercises the car form, the brand list and the ride detail screen, handing activity results back
 * by hand. fill drives the form as a user would and is shared by every test, and each test checks
 * the records that find() holds afterwards. The same form saves a car when started without a
 * callId. Started with a callId, it applies to that ride with the saved car.
 */
package com.evrinor.find;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evrinor.R;
import com.evrinor.activity.ImageChooseActivity;
import com.evrinor.activity.sfcui.TailBrandActivity;
import com.evrinor.activity.sfcui.TailDetialsActivity;
import com.evrinor.activity.sfcui.USfcDetailsActivity;
import com.evrinor.server.FindMethods;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride-share screens: a car added and listed, a ride offered and withdrawn. */
public class RideShareTest extends FindTest {

    /** Fills the car form as a user does: brand from the list, region, number, colour and one picture. */
    private static void fill(TailDetialsActivity form, String number) throws Exception {
        // The brand comes first: row 6 of the brand list is picked, and that activity's own result
        // code and intent are passed straight back to the form.
        click(form.findViewById(R.id.tail_details_pp));
        Intent brands = started(form);
        assertEquals(TailBrandActivity.class.getName(), brands.getComponent().getClassName());
        TailBrandActivity brand = start(TailBrandActivity.class, brands);
        ListView list = (ListView) brand.findViewById(R.id.tail_brand_list);
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);     // 大众
        shadowOf(form).receiveResult(brands, shadowOf(brand).getResultCode(), shadowOf(brand).getResultIntent());

        click(form.findViewById(R.id.tail_car_board));
        // The region grid lives in a popup window, and cell 25 is 粤.
        GridView regions = (GridView) popup().getContentView().findViewById(R.id.board_grid);
        regions.performItemClick(regions.getAdapter().getView(25, null, regions), 25, 25);   // 粤
        ((EditText) form.findViewById(R.id.tail_car_board_ed)).setText(number);
        click(form.findViewById(R.id.tail_car_color));
        popupItem(R.id.choose_menu_list, 0);                                        // 白色

        GridView pictures = (GridView) form.findViewById(R.id.tail_gridview);
        // The last cell of the picture grid is the add cell; tapping it starts the chooser, whose
        // result is supplied here with one generated picture.
        pictures.getAdapter().getView(pictures.getAdapter().getCount() - 1, null, pictures).performClick();
        Intent pick = started(form);
        assertEquals(ImageChooseActivity.class.getName(), pick.getComponent().getClassName());
        HashMap<Integer, String> paths = new HashMap<>();
        // The file name includes the number, so each call makes its own file.
        paths.put(0, photo("car" + number + ".png", 0xff336699).getAbsolutePath());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path_map", paths));
    }

    @Test
    public void aCarIsAddedWithItsPictureAndTheFormShowsItNextTime() throws Exception {
        String me = user("13800006001");
        loginAs(me);
        TailDetialsActivity form = start(TailDetialsActivity.class);
        // The lower-case b12345 is saved upper-cased as B12345.
        fill(form, "b12345");
        click(form.findViewById(R.id.sfc_detilas_btn));
        waitFor(form::isFinishing);
        assertEquals("车辆信息已保存", lastToast());

        List<FindMethods.Car> cars = find().cars(me);
        assertEquals(1, cars.size());
        assertEquals("大众", cars.get(0).brand);
        assertEquals("B12345", cars.get(0).carNo);
        assertEquals("粤", cars.get(0).belongTo);
        assertEquals("白色", cars.get(0).colour);
        assertEquals(1, cars.get(0).imgs.size());
        // The picture is stored as a files URL on the server, so it was uploaded.
        assertTrue(cars.get(0).imgs.get(0).startsWith(server.url() + "/files/"));

        // A second form started with no extras loads the saved car and shows it.
        TailDetialsActivity again = start(TailDetialsActivity.class);
        waitFor(() -> "大众".equals(text(again, R.id.tail_details_pp)));
        assertEquals("粤", text(again, R.id.tail_car_board));
        assertEquals("B12345", text(again, R.id.tail_car_board_ed));
        assertEquals("白色", text(again, R.id.tail_car_color));
    }

    @Test
    public void aFormWithoutBrandOrPictureIsNotSent() throws Exception {
        String me = user("13800006002");
        loginAs(me);
        TailDetialsActivity form = start(TailDetialsActivity.class);
        // An empty form fails on the brand check first.
        click(form.findViewById(R.id.sfc_detilas_btn));
        ShadowLooper.idleMainLooper();
        assertEquals("品牌不能为空", lastToast());

        fill(form, "A00001");
        GridView pictures = (GridView) form.findViewById(R.id.tail_gridview);
        // Tapping picture cell 0 removes the picture, so the form stops at the picture check and
        // no car is saved.
        pictures.getAdapter().getView(0, null, pictures).performClick();           // the picture: removed
        click(form.findViewById(R.id.sfc_detilas_btn));
        ShadowLooper.idleMainLooper();
        assertEquals("图片不能为空", lastToast());
        assertFalse(form.isFinishing());
        assertTrue(find().cars(me).isEmpty());
    }

    @Test
    public void aDriverOffersARideWithTheSavedCarAndItsPicture() throws Exception {
        String rider = user("13800006005");
        // Another user's ride call from 江门站 to 广州塔, starting between one and two hours from now.
        FindMethods.Call call = find().addCall(rider, "江门站", 22.6144, 113.0813, "广州塔", 23.1066, 113.3245,
                System.currentTimeMillis() + 3600_000, System.currentTimeMillis() + 7200_000, "");
        String me = user("13800006006");
        loginAs(me);
        TailDetialsActivity first = start(TailDetialsActivity.class);
        fill(first, "D66666");
        click(first.findViewById(R.id.sfc_detilas_btn));
        waitFor(first::isFinishing);
        // The saved car's picture URLs, which must be unchanged after the offer.
        List<String> pictures = find().cars(me).get(0).imgs;

        // With a callId the form opens on the saved car, and the wait ends once its number has
        // loaded.
        TailDetialsActivity form = start(TailDetialsActivity.class, new Intent(app(), TailDetialsActivity.class).putExtra("callId", call.callId));
        waitFor(() -> "D66666".equals(text(form, R.id.tail_car_board_ed)));
        ((EditText) form.findViewById(R.id.tail_car_board_ed)).setText("");
        // Clearing the number makes the offer fail its check with a toast.
        click(form.findViewById(R.id.sfc_detilas_btn));
        assertEquals("号码不能为空", lastToast());
        ((EditText) form.findViewById(R.id.tail_car_board_ed)).setText("D66666");
        click(form.findViewById(R.id.sfc_detilas_btn));
        waitFor(form::isFinishing);
        assertEquals("已申请，等待对方确认", lastToast());
        assertEquals(pictures, find().cars(me).get(0).imgs);
    }

    @Test
    public void aDriverOffersToTakeARideAndWithdrawsTheOffer() throws Exception {
        String rider = user("13800006003", "nick", "乘客", "sex", "woman");
        long start = System.currentTimeMillis() + 3600_000;
        FindMethods.Call call = find().addCall(rider, "江门站", 22.6144, 113.0813, "广州塔", 23.1066, 113.3245,
                start, start + 7200_000, "带一个行李箱");
        // The driver's wd and jd equal the call's start point, so the detail shows 0m.
        String me = user("13800006004", "wd", "22.6144", "jd", "113.0813");
        loginAs(me);

        USfcDetailsActivity detail = start(USfcDetailsActivity.class,
                new Intent(app(), USfcDetailsActivity.class).putExtra("callId", call.callId));
        waitFor(() -> "乘客".equals(text(detail, R.id.usfc_nick)));
        assertEquals("江门站", text(detail, R.id.usfc_start_addr));
        assertEquals("带一个行李箱", text(detail, R.id.usfc_remark));
        assertEquals("0m", text(detail, R.id.usfc_dis));
        click(detail.findViewById(R.id.sfc_detilas_btn));
        // The detail's button starts the form with this intent, which is then used to start it.
        Intent take = started(detail);
        assertEquals(TailDetialsActivity.class.getName(), take.getComponent().getClassName());

        TailDetialsActivity form = start(TailDetialsActivity.class, take);
        fill(form, "C88888");
        ((EditText) form.findViewById(R.id.tail_car_remark)).setText("十分钟到");
        // The remark is stored as this driver's value in the call's takers map.
        click(form.findViewById(R.id.sfc_detilas_btn));
        waitFor(form::isFinishing);
        assertEquals("已申请，等待对方确认", lastToast());
        assertEquals("十分钟到", find().findCall(call.callId).takers.get(me));

        USfcDetailsActivity mine = start(USfcDetailsActivity.class, new Intent(app(), USfcDetailsActivity.class)
                .putExtra("callId", call.callId).putExtra("type", 1));
        assertEquals("取消申请", text(mine, R.id.sfc_detilas_btn));
        click(mine.findViewById(R.id.sfc_detilas_btn));
        waitFor(mine::isFinishing);
        assertTrue(find().findCall(call.callId).takers.isEmpty());
    }
}
