/*
 * Public string fields for one group notification; allUsers is a String array.
 */
package com.app.Immerch.model;

public class GroupNotificationObject {

    public String groupName,messageId,groupId,groupImage,senderPhone,
            messageBody,delay,expirytime,allUsers[],forward,messageType,mediaType,mediaJson,extras,onetime;
}
