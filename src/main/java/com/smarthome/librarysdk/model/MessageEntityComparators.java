/*
 * Sorts message bodies so that stuck inbox groups come first, then lower group sequence numbers,
 * then newer creation times. Every body must have a non-null inbox group.
 */
package com.smarthome.librarysdk.model;

import com.smarthome.librarysdk.util.DateUtil;

import java.util.Comparator;

/**
 * 消息体排序类
 */

public class MessageEntityComparators implements Comparator<MessageEntity.BodyBean> {
    @Override
    public int compare(MessageEntity.BodyBean objTwo, MessageEntity.BodyBean objOne) {
        int result = 1;
        String  timeTwo = objTwo.getCreateTime();
        boolean stickTwo = objTwo.getInboxGroup().isStick();
        int     sequenceTwo = objTwo.getInboxGroup().getSequence();
        long   longTwo = DateUtil.parseToMillis(timeTwo);

        String timeOne = objOne.getCreateTime();
        boolean stickOne = objOne.getInboxGroup().isStick();
        int     sequenceOne = objOne.getInboxGroup().getSequence();
        long   longOne = DateUtil.parseToMillis(timeOne);
        // The parameters are named in reverse, so a positive result places objTwo after objOne.
        // Example: sequences 2 and 1 with equal stick flags give 1, which puts sequence 1 first.
        // Equal sequences with objTwo older also give 1, which puts the newer message first.
        if(stickOne!= stickTwo){
            if (!stickTwo) {
                result = 1;
            }else {
                result = -1;
            }
        }else{
            if(sequenceTwo>sequenceOne){
                result = 1;
            }else {
                if((sequenceOne == sequenceTwo) && (longTwo == longOne)){
                    result = 0;
                }else if((sequenceOne == sequenceTwo) && (longTwo < longOne)){
                    result = 1;
                }else {
                    result = -1;
                }
            }
        }
        return result;
    }
}
