/*
 * Loads a province/city JSON asset and flattens it into a list of province names plus a parallel
 * list of city-name lists. It then opens a linked two-wheel BottomDoubleWheelDialog titled for
 * address choice. The caller's listener receives the chosen province and city when the user saves.
 * getJson only reads the asset text, and show does all of the shaping.
 */
package com.pelvonor.chat.refactor.module.me.task;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.AreaBean;
import com.pelvonor.chat.refactor.util.JSONUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BottomDoubleWheelAreaDialogs {

    public void show(Context context,BottomDoubleWheelDialog.IOnDialogClickListener iOnDialogClickListener) {
        String areaJson = getJson("china_province_city.json", context);
        ArrayList<AreaBean> areaList = (ArrayList<AreaBean>) JSONUtil.INSTANCE.fromJSONArray(areaJson, AreaBean.class);
        // If parsing returns null, show ends silently without opening a dialog.
        if (areaList == null){
            return;
        }
        List<String> firstTagList = new ArrayList<>();
        List<List<String>> secondTagList = new ArrayList<>();
        for (int i = 0; i < areaList.size(); i++) {
            firstTagList.add(areaList.get(i).getName());
            List<String> cities = new ArrayList<>();
            // A province with a null city list adds no cities in this loop; the check below then
            // gives it one entry.
            for (int j = 0; areaList.get(i).getCityList() != null && j < areaList.get(i).getCityList().size(); j++) {
                cities.add(areaList.get(i).getCityList().get(j).getName());
            }

            // Pads a province that has no cities with the single item "" so its second-wheel list
            // is never empty. The dialog reads index 0 of that list whenever the province is
            // picked. An empty city also lets save skip the number comparison.
            if(areaList.get(i).getCityList() == null || areaList.get(i).getCityList().isEmpty()) {
                cities.add("");
            }
            secondTagList.add(cities);
        }

        if(firstTagList.size() != secondTagList.size()){
            return ;
        }

        // Position -1 makes the dialog start on the first province.
        BottomDoubleWheelDialog bottomDoubleWheelDialog = new BottomDoubleWheelDialog(context, R.style.BottomDialog, firstTagList, secondTagList, -1, context.getString(R.string.choice_address), 0);
        bottomDoubleWheelDialog.setOnDialogClickListener(iOnDialogClickListener);
        bottomDoubleWheelDialog.show();

    }

    private String getJson(String fileName, Context context) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        // Lines are appended without line breaks, and try-with-resources closes the reader. After
        // an IOException the text read so far, which may be empty, is returned.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
