/*
 * Declares the request and reporting operations that GetDataImpl carries out: platform init,
 * orders, role, online, registration and token submissions, charge and exception reporting, and
 * teardown.
 */
package com.fenlerio.sdkall.frame;

import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.ExceptionLog;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;

/**
 * 接口定义
 *
 */
 public   interface IGetDataImpl {
    public   void getPlatformInfofromSdkServe( LSPlatform platformInfo);
    public   void getOrderIdfromSdkServe(LSPlatform info, ChargeData data);
    /**
     * Releases shared helpers; in GetDataImpl a later getIntance call then builds a fresh
     * instance.
     */
    public   void recyle();
    public   void saveChargeData2Sever(PayResult data);
    public  void sendException2Server(ExceptionLog data);


    /**
     * Overload of the ExceptionLog variant that takes a plain message; GetDataImpl returns at once
     * on null.
     */
    void sendException2Server(String message);

     void getSignInfofromSever(Args args, LSPlatform platformInfo) ;
     void submitGameRoleInfo(LSGameRoleInfo info, LSPlatform platform);
     void submitOnlineInfo(LSGameRoleInfo info, LSPlatform platform);

     void submitArgs2Server(Args args,LSPlatform platformInfo);
     void submitRegData2Server(RegData pay) ;
     
     void submitHuaWeiLoginData2Server(Args args);

	
}
