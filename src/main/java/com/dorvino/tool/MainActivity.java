/*
 * Entry screen: it first checks the stored activation state, then builds four menu lists and shows
 * one at a time through a bottom navigation bar. Each list is a sequence of maps made by
 * createHeader and createItem, which FunctionListFragment reads by key, so the key names in both
 * places must match. Each tab press builds a fresh FunctionListFragment from its list and replaces
 * the fragment container. The tools tab is selected at start so that a list is visible at once.
 */
package com.dorvino.tool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    
    /**
     * The four lists are filled once in onCreate and handed to each new fragment for their tab.
     */
    private ArrayList<Map<String, Object>> toolsItems = new ArrayList<>();
    private ArrayList<Map<String, Object>> referenceItems = new ArrayList<>();
    private ArrayList<Map<String, Object>> utilityItems = new ArrayList<>();
    private ArrayList<Map<String, Object>> aboutItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 检查激活状态
        checkActivation();

        // 初始化菜单数据
        initFunctionLists();

        // 设置底部导航
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped tab as selected; returning false for an unknown id
        // leaves the selection unchanged.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_tools) {
                loadFragment(FunctionListFragment.newInstance(toolsItems));
                return true;
            } else if (itemId == R.id.nav_reference) {
                loadFragment(FunctionListFragment.newInstance(referenceItems));
                return true;
            } else if (itemId == R.id.nav_utility) {
                loadFragment(FunctionListFragment.newInstance(utilityItems));
                return true;
            } else if (itemId == R.id.nav_about) {
                loadFragment(FunctionListFragment.newInstance(aboutItems));
                return true;
            }
            return false;
        });

        // 默认显示第一个Tab
        bottomNavigationView.setSelectedItemId(R.id.nav_tools);
    }
    
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commit schedules the replace rather than running it at once. The previous tab's fragment
        // is dropped, so a tab's list is rebuilt from the same maps each time it is shown.
        transaction.commit();
    }

    /**
     * Sends the user to ActivationActivity and closes this screen when the "activated" flag is
     * false or a nonzero expiry time has passed. finish does not end onCreate, so the menu setup
     * after this call still runs.
     */
    private void checkActivation() {
        SharedPreferences sp = getSharedPreferences("activation", MODE_PRIVATE);
        sp.getString("activation_code", "");
        // An expiry of 0 means none. With activated true and expire_time 0 the user stays here;
        // with activated true and expire_time one hour in the past, they are sent to activation.
        long expireTime = sp.getLong("expire_time", 0);
        boolean hasActivated = sp.getBoolean("activated", false);

        // 未激活或已过期时跳转到激活页面
        if (!hasActivated || (expireTime > 0 && System.currentTimeMillis() > expireTime)) {
            Intent intent = new Intent(this, ActivationActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initFunctionLists() {
        // ========== 临床工具 ==========
        toolsItems.add(createHeader("临床工具"));
        // These clinical tool entries have neither a data file nor an activity, so tapping them in
        // FunctionListFragment does nothing.
        toolsItems.add(createItem("📋", "临床医嘱", "常用医嘱模板", null, null));
        toolsItems.add(createItem("🔍", "症状鉴别", "症状鉴别诊断", null, null));
        toolsItems.add(createItem("📝", "病历模板", "病历书写模板", null, null));
        toolsItems.add(createItem("🔬", "检验检查", "检验检查项目", null, null));
        toolsItems.add(createItem("💊", "药品速查", "常用药品查询", null, null));
        toolsItems.add(createItem("💉", "泵入药物", "静脉泵入药物", null, null));
        toolsItems.add(createItem("🧮", "医学计算器", "临床计算工具", null, null));
        toolsItems.add(createItem("⚕️", "操作技能", "临床操作规范", null, null));
        toolsItems.add(createItem("📄", "医疗文书", "医疗文书模板", null, null));
        toolsItems.add(createItem("📖", "临床指南", "临床诊疗指南", null, null));

        // ========== 临床参考 ==========
        referenceItems.add(createHeader("临床参考"));
        // Reference entries name a data file, so each opens DataListActivity with that file and
        // the entry name as its title. The desc text is only displayed and is not compared with
        // the file's contents.
        referenceItems.add(createItem("🚨", "急救流程", "540条急救流程", "emergency_flow.json", null));
        referenceItems.add(createItem("🦠", "抗生素分类", "360条抗生素", "antibiotics.json", null));
        referenceItems.add(createItem("⚠️", "检验危急值", "335条危急值", "critical_values.json", null));
        referenceItems.add(createItem("📝", "医学缩写", "975条缩写", "medical_abbr.json", null));
        referenceItems.add(createItem("🩺", "临床路径", "1190条路径", "clinical_path.json", null));
        referenceItems.add(createItem("📚", "健康教育", "603条教育", "health_edu.json", null));
        referenceItems.add(createItem("💊", "药物剂型", "731条剂型", "med_formula.json", null));
        referenceItems.add(createItem("☠️", "高危药品", "688条警示", "high_risk_drugs.json", null));
        referenceItems.add(createItem("📍", "针灸穴位", "408个穴位", "acupuncture.json", null));
        referenceItems.add(createItem("🔄", "药物过敏交叉", "428条交叉", "drug_allergy_cross.json", null));
        referenceItems.add(createItem("💧", "输液配伍禁忌", "622条禁忌", "infusion_compatibility.json", null));
        referenceItems.add(createItem("📋", "ICD-10编码", "920条编码", "icd10.json", null));
        referenceItems.add(createItem("🌿", "中药速查", "620味中药", "chinese_medicine.json", null));
        referenceItems.add(createItem("🤰", "妊娠用药分级", "975条分级", "pregnancy_drug.json", null));
        referenceItems.add(createItem("📜", "中医方剂", "415首方剂", "tcm_formula.json", null));
        referenceItems.add(createItem("🧬", "药物基因组", "586条基因", "pharmacogenomics.json", null));
        referenceItems.add(createItem("💉", "疫苗时间表", "305条疫苗", "vaccine_schedule.json", null));
        referenceItems.add(createItem("📊", "临床常用数值", "681条数值", "clinical_values.json", null));
        referenceItems.add(createItem("🔬", "药物皮试", "543条皮试", "drug_skin_test.json", null));
        referenceItems.add(createItem("💊", "抗菌药物分级", "758条分级", "antibiotic_grading.json", null));
        referenceItems.add(createItem("📑", "DRG分组", "420条分组", "drg_grouping.json", null));

        // ========== 实用工具 ==========
        utilityItems.add(createHeader("实用工具"));
        // Utility entries pass an activity class instead, which is opened directly on tap.
        utilityItems.add(createItem("📝", "备忘录", "记录临床笔记", null, MemoActivity.class));
        utilityItems.add(createItem("💰", "工资记录", "工资收入记录", null, SalaryActivity.class));
        utilityItems.add(createItem("📅", "排班表", "值班排班管理", null, ScheduleActivity.class));
        utilityItems.add(createItem("📋", "随访记录", "患者随访管理", null, FollowupActivity.class));
        utilityItems.add(createItem("🧮", "医学计算器", "临床计算工具", null, CalculatorActivity.class));
        utilityItems.add(createItem("👥", "通讯录", "联系人管理", null, ContactsActivity.class));
        utilityItems.add(createItem("🔑", "激活管理", "查看激活状态", null, ActivationActivity.class));

        // ========== 关于 ==========
        aboutItems.add(createHeader("关于"));
        // The first three about entries all open AboutActivity with no extras, so they land on the
        // same screen.
        aboutItems.add(createItem("ℹ️", "关于本软件", "软件信息与授权", null, AboutActivity.class));
        aboutItems.add(createItem("⚠️", "免责声明", "使用免责声明", null, AboutActivity.class));
        aboutItems.add(createItem("💬", "联系客服", "微信: demo_support", null, AboutActivity.class));
        aboutItems.add(createItem("🔑", "激活管理", "查看激活状态", null, ActivationActivity.class));
    }

    /**
     * Header maps have no "dataFile" or "activity" key; FunctionListFragment skips them by the
     * isHeader flag before reading those keys.
     */
    private Map<String, Object> createHeader(String title) {
        Map<String, Object> item = new HashMap<>();
        item.put("icon", "");
        item.put("name", title);
        item.put("desc", "");
        item.put("isHeader", true);
        return item;
    }

    /**
     * Keys must match what FunctionListFragment reads. Null dataFile and activity values are
     * stored as they are, which HashMap allows, and there they mean no target.
     */
    private Map<String, Object> createItem(String icon, String name, String desc, String dataFile, Class<?> activity) {
        Map<String, Object> item = new HashMap<>();
        item.put("icon", icon);
        item.put("name", name);
        item.put("desc", desc);
        item.put("dataFile", dataFile);
        item.put("activity", activity);
        item.put("isHeader", false);
        return item;
    }
}
