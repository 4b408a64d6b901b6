/*
 * Keeps a capped login history of accounts and their passwords as two parallel lists, persisted as
 * one serialized object in the disk cache directory. load reads that file back, and save trims the
 * lists and then writes them over the previous file.
 */
package com.privoza.official.function.data.disk.account;

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.util.SqFileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountHistoryBean implements Serializable {

    private static final long serialVersionUID = -6150056663264073783L;
    private static final int MAX_NUM = 10;
    //账号集合
    private List<String> accountList;
    //密码集合
    private List<String> pwdList;

    /**
     * The path is built once, when the class is first loaded, from the application context
     * available at that moment.
     */
    private static final String FILE = SqFileUtil.getDiskCacheDir(SQContextWrapper.getApplicationContext()) + File.separator + "37_account_history";

    public AccountHistoryBean() {
        accountList = new ArrayList<>();
        pwdList = new ArrayList<>();
    }

    public AccountHistoryBean(List<String> accountList, List<String> pwdList) {
        this.accountList = accountList;
        this.pwdList = pwdList;
    }

    /**
     * Returns null when the file cannot be read or holds some other type, so callers must handle a
     * missing history.
     */
    public static AccountHistoryBean load() {
        Object result = SqFileUtil.readObject(SQContextWrapper.getApplicationContext(), FILE);
        if (result instanceof AccountHistoryBean)
            return (AccountHistoryBean) result;
        return null;
    }

    /**
     * 保存用户登录账户记录
     * @param bean
     */
    public static void save(AccountHistoryBean bean) {
        if (bean == null || bean.accountList == null || bean.pwdList == null)
            return;

        // 当大于上限时，移除最后一组账号和密码
        if (bean.accountList.size() > MAX_NUM) {
            // Only one pair is dropped per call: with 11 entries the lists end at 10, but with 12
            // they end at 11.
            bean.accountList.remove(bean.accountList.size() - 1);
            bean.pwdList.remove(bean.pwdList.size() - 1);
        }
        SqLogUtil.i("[save_account_history] saveObject accountList " + bean.accountList.size());
        SqLogUtil.i("[save_account_history] saveObject pwdList " + bean.pwdList.size());
        SqFileUtil.saveObject(bean, FILE);
    }

    public List<String> getAccountList() {
        return accountList;
    }

    public List<String> getPwdList() {
        return pwdList;
    }
}
