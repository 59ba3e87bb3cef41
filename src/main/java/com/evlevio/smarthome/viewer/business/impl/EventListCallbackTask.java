/*
 * Completes an event-list query. Each EventBean's IoT type is translated into an event type on the
 * bean itself. The list then goes to the waiting callback, or the error code does on failure, and
 * the task is unregistered.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.EventType;

import java.util.List;

/**
 * 回看事件相关处理类
 * 
 */
class EventListCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final List<EventBean> events;
	private final int errcode;

	EventListCallbackTask(NativeInternal internal, int taskId, List<EventBean> events, int errcode) {
		this.internal = internal;
		this.taskId = taskId;
		this.events = events;
		this.errcode = errcode;
	}

	@Override
	public void run() {
		IEventListCallback callback = internal.getCallback(taskId, IEventListCallback.class);
		if (null != callback) {
			// The mapping runs before the error check, so it walks the list on both paths and
			// changes the beans in place rather than copying them.
			for (EventBean eventBean : events) {
				AIIoTTypeEnum.UNKNOWN.intValue();
				int iotType = eventBean.getIoTType();
				// Each known IoT type selects one event type. For example, a bean whose IoT type
				// equals PIR gets HUMAN_ALARM, and one equal to SNAP_SHORT gets MANUAL_SNAP.
				if (iotType == AIIoTTypeEnum.MOTION.intValue()) {
					eventBean.setEventType(EventType.MOTION.intValue());
				} else if (iotType == AIIoTTypeEnum.DOOR_SWITCH.intValue()) {
					eventBean.setEventType(EventType.DOOR_ALARM.intValue());
				} else if (iotType == AIIoTTypeEnum.PIR.intValue()) {
					eventBean.setEventType(EventType.HUMAN_ALARM.intValue());
				} else if (iotType == AIIoTTypeEnum.SMOKE_TRANSDUCER.intValue()) {
					eventBean.setEventType(EventType.SMOKE_ALARM.intValue());
				} else if (iotType == AIIoTTypeEnum.GAS_SENSOR.intValue()) {
					eventBean.setEventType(EventType.GAS_ALARM.intValue());
				} else if (iotType == AIIoTTypeEnum.DOORBELL.intValue()) {
					eventBean.setEventType(EventType.DOORBELL.intValue());
				} else if (iotType == AIIoTTypeEnum.INNER_DOORBELL.intValue()) {
					eventBean.setEventType(EventType.INNER_DOORBELL.intValue());
				} else if (iotType == AIIoTTypeEnum.SNAP_SHORT.intValue()) {
					eventBean.setEventType(EventType.MANUAL_SNAP.intValue());
				}else {
					// Any IoT type not matched above falls back to the ALL event type.
					eventBean.setEventType(EventType.ALL.intValue());
				}
			}
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(events);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
