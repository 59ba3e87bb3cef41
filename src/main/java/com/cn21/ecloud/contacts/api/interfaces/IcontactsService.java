package com.cn21.ecloud.contacts.api.interfaces;

import com.cn21.ecloud.contacts.api.exception.ContactsResponseException;
import com.cn21.ecloud.contacts.api.param.BasicParams;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsBackUp;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsRestore;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsSummary;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 
 * <p>Title: 通讯录上传服务接口</p>
 * <p>Description: 通讯录上传服务接口</P>
 * 
 */
public interface IcontactsService extends Iservice<BasicParams> {

    /**
     * 
     * 函数功能说明：通讯录备份
     * 
     * @param sessionKey accessToken sessiongkey
     * @param count vcard组个数
     * @param context Unicode编码且Base64加密的vcardmessage
     * @return
     * @throws IOException
     * @throws ContactsResponseException
     */
    ContactsBackUp backupContact(String sessionKey, int count,String context) throws IOException,
            ContactsResponseException, CancellationException;
    
    
    /**
     * 
     * 函数功能说明：通讯录恢复
     * 
     * @param sessionKey accessToken sessiongkey
     * @return
     * @throws IOException
     * @throws ContactsResponseException
     */
    ContactsRestore restoreContact(String sessionKey)throws IOException,
    ContactsResponseException, CancellationException;
    
    
    /**
     * 
     * 函数功能说明：获取通讯录备份摘要信息
     * 
     * @param sessionKey accessToken sessiongkey
     * @return
     * @throws IOException
     * @throws ContactsResponseException
     */
    ContactsSummary getContactSummary(String sessionKey)throws IOException,
    ContactsResponseException, CancellationException;
}
