package com.evrinor.activity.sfcui;

import android.app.Activity;
import android.widget.Toast;

import com.evrinor.bean.Callback;
import com.evrinor.bean.MyCarData;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The user's cars: the first one fills the form (its pictures on the first load), so a submit
 * updates it. After a save (showAll), the saved car is the one the form holds: with a ride to
 * take, it is asked for; else the form closes.
 */
class CarListCallback extends Callback {
    private final TailDetialsActivity host;
    private final boolean showAll;

    CarListCallback(TailDetialsActivity host, boolean showAll) {
        this.host = host;
        this.showAll = showAll;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if (!"9000".equals(reply.get("code"))) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
            return;
        }
        List<MyCarData> cars = new Gson().fromJson(reply.get("data"), new TypeToken<List<MyCarData>>() {
        }.getType());
        if (cars != null && !cars.isEmpty()) {
            MyCarData car = cars.get(0);
            host.carData = car;
            host.carId = car.getCarId();
            host.brandView.setText(car.getBrand());
            host.boardView.setText(car.getBelongTo());
            host.boardEdit.setText(car.getCarNo());
            host.colorView.setText(car.getColour());
            if (!showAll) {
                for (String img : car.getImgs()) {
                    host.addImagePath(img);
                }
            }
        }
        if (showAll) {
            if (host.callId != null && host.carData != null) {
                host.requestTake();
            } else {
                Toast.makeText(host, "车辆信息已保存", Toast.LENGTH_SHORT).show();
                host.setResult(Activity.RESULT_OK);
                host.finish();
            }
        }
    }
}
