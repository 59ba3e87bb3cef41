/*
 * Turns one-byte status codes from sensors and actuators into named states, with one nested enum
 * per device kind. Each nested enum keeps its code in value, and valueOfInt maps a code back
 * through a switch. intValue returns the stored code, so valueOfInt(x.intValue()) returns x for
 * every nested constant. Any code a switch does not list decodes to UNAVAILABLE, whose code is
 * 0xFF. The same code can mean different things in different enums: 0x82 is
 * SHUTTER_MOTOR_STATUS.UNLOCK and MULTISWITCH_STATUS.ALLON, and 0x03 is DOORBELL_STATUS.LOWPOWER
 * and REMOTE_CTRL_STATUS.SET_HOMEDEFENCE. The caller therefore has to pick the enum from the
 * device kind before decoding.
 */
package com.evlevio.smarthome.viewer.constant;

//各种传感器的状态STATUS

public enum DACStatusType {
	/**
	 * 各种传感器的未知状态
	 * **/
	UNAVAILABLE(0xff);
	/**
	 * Raw status code given to the constructor and returned unchanged by intValue; every enum in
	 * this file follows the same pattern.
	 */
	private int value;

	private DACStatusType(int value) {
		this.value = value;
	}
	
	/**
	 * The switch has only a default branch, so every input returns UNAVAILABLE, whether it is
	 * 0xff, 0 or a negative number.
	 */
	public static DACStatusType valueOfInt(int type) {
		switch (type) {
			
			default:
				return UNAVAILABLE;
		}
		
	}
	
	public int intValue() {
		return value;
	}
	
	//智能插座开关状态
	public static enum JACK_STATUS{
		/**
		 * ON and OFF use 0x3C and 0x3D, but CHECK jumps to 0x42, so inputs 0x3E through 0x41
		 * decode to UNAVAILABLE.
		 */
		ON(0x3C),OFF(0X3D),CHECK(0X42),UNAVAILABLE(0XFF);
		private int value;
		private JACK_STATUS(int value){
			this.value = value;
		}
		
		/**
		 * Matches case by case on the code, for example 0x3D gives OFF and 0x3E falls to the
		 * default, giving UNAVAILABLE.
		 */
		public static JACK_STATUS valueOfInt(int type) {
			switch (type) {			
			case 0x3C:  
				return ON;
			case 0X3D:
				return OFF;
			case 0X42:
				return CHECK;
			default:
				return UNAVAILABLE;
		}
	}
		public int intValue() {
			return value;
		}
	}
	
	public static enum  ALARM_BEER_STATUS{
		/**
		 * The three real states use the consecutive codes 0x64, 0x65 and 0x66; anything outside
		 * that range except 0xFF has no constant of its own.
		 */
		ON(0X64),OFF(0X65),CHECK(0X66),UNAVAILABLE(0XFF);
		private int value;
		private ALARM_BEER_STATUS(int value) {
			this.value = value;
		}
		
		public static ALARM_BEER_STATUS valueOfInt(int type) {
            switch (type) {
            case 0X64:
                return ON;
            case 0X65:
                return OFF;
            case 0X66:
                return CHECK;
            default:
                return UNAVAILABLE;
            }
        }
		public int intValue() {
			return value;
		}
		
	}
	
	/**侦查**/
	public static enum  PIR_STATUS{
        /**
         * Six consecutive codes from 0x46 to 0x4B, so for example valueOfInt(0x4A) returns SWICHON
         * and 0x4C returns UNAVAILABLE.
         */
        ALARM(0x46), LOWPOWER(0x47), SWICHOFF(0X48), ONLINE(0X49), SWICHON(0X4A),POWERON(0X4B),UNAVAILABLE(0Xff);

        private int value;

        private PIR_STATUS(int value) {
            this.value = value;
        }

        public static PIR_STATUS valueOfInt(int type) {
            switch (type) {
            case 0x46:
                return ALARM;
            case 0x47:
                return LOWPOWER;
            case 0x48:
                return SWICHOFF;
            case 0X49:
                return ONLINE;
            case 0X4A:
                return SWICHON;
            case 0X4B:
                return POWERON;
            default:
                return UNAVAILABLE;
            }
        }

        public int intValue() {
            return value;
        }
    }
	
	public static enum  ERG_STATUS{
        /**
         * The codes skip 0x5C and 0x5E, so a device reporting either one decodes to UNAVAILABLE.
         */
        ALARM(0x5A), LOWPOWER(0x5B), ONLINE(0X5D), POWERON(0X5F),UNAVAILABLE(0Xff);

        private int value;

        private ERG_STATUS(int value) {
            this.value = value;
        }

        public static ERG_STATUS valueOfInt(int type) {
            switch (type) {
            case 0X5A:
                return ALARM;
            case 0X5B:
                return LOWPOWER;
            case 0X5D:
                return ONLINE;
            case 0X5F:
                return POWERON;
            default:
                return UNAVAILABLE;
            }
        }

        public int intValue() {
            return value;
        }
    }
	
	public static enum WATER_STATUS{
        /**
         * Same shape as ERG_STATUS one block lower: 0x52 and 0x54 are skipped and decode to
         * UNAVAILABLE.
         */
        ALARM(0X50), LOWPOWER(0X51), ONLINE(0X53), POWERON(0X55),UNAVAILABLE(0Xff);

        private int value;

        private WATER_STATUS(int value) {
            this.value = value;
        }

        public static WATER_STATUS valueOfInt(int type) {
            switch (type) {
            case 0x50:
                return ALARM;
            case 0x51:
                return LOWPOWER;
            case 0x53:
                return ONLINE;
            case 0x55:
                return POWERON;
            default:
                return UNAVAILABLE;
            }
        }

        public int intValue() {
            return value;
        }
    }
	
	
	public static enum DOORBELL_STATUS{
        /**
         * The constants are not declared in code order: OPEN has ordinal 0 but code 0x08. Code
         * that persists or compares these states should use intValue, not ordinal().
         */
        OPEN(0X08), LOWPOWER(0X03), POWER_OK(0X05), ONLINE(0X06),UNAVAILABLE(0Xff);

        private int value;

        private DOORBELL_STATUS(int value) {
            this.value = value;
        }

        public static DOORBELL_STATUS valueOfInt(int type) {
            switch (type) {
            case 0X08:
                return OPEN;
            case 0x03:
                return LOWPOWER;
            case 0x05:
                return POWER_OK;
            case 0x06:
                return ONLINE;
            default:
                return UNAVAILABLE;
            }
        }

        public int intValue() {
            return value;
        }
    }
	
	
	public static enum DOOR_SWITCH_STATUS{
        /**
         * The codes run 0x0A to 0x0D and then 0x0F, so 0x0E decodes to UNAVAILABLE.
         */
        ALARM(0x0A), LOWPOWER(0x0B), OFF(0X0C), ONLINE(0X0D), POWER_OK(0X0F),UNAVAILABLE(0XFF);

        private int value;

        private DOOR_SWITCH_STATUS(int value) {
            this.value = value;
        }

        public static DOOR_SWITCH_STATUS valueOfInt(int type) {
            switch (type) {
            case 0x0A:
                return ALARM;
            case 0x0B:
                return LOWPOWER;
            case 0x0C:
                return OFF;
            case 0x0D:
                return ONLINE;
            case 0x0F:
                return POWER_OK;
            default:
                return UNAVAILABLE;
            }
        }

        public int intValue() {
            return value;
        }
    }
	
	public static enum SMOKE_TRANSDUCER_STATUS{
        ALARM(0X14), LOWPOWER(0X15), ONLINE(0X16), POWER_OK(0X17),UNAVAILABLE(0XFF);

        private int value;

        private SMOKE_TRANSDUCER_STATUS(int value) {
            this.value = value;
        }

        public static SMOKE_TRANSDUCER_STATUS valueOfInt(int type) {
            switch (type) {
            case 0X14:
                return ALARM;
            case 0X15:
                return LOWPOWER;
            case 0x16:
                return ONLINE;
            case 0x17:
                return POWER_OK;
            default:
                return UNAVAILABLE;
            }
        }

        public int intValue() {
            return value;
        }
    }
	
	public static enum GAS_SENSOR_STATUS{
        /**
         * Only two real states exist; codes such as a low-power report that other enums have
         * decode to UNAVAILABLE here.
         */
        ALARM(0X1E),  ONLINE(0X1F),UNAVAILABLE(0XFF);

        private int value;

        private GAS_SENSOR_STATUS(int value) {
            this.value = value;
        }

        public static GAS_SENSOR_STATUS valueOfInt(int type) {
            switch (type) {
            case 0X1E:
                return ALARM;
            case 0X1F:
                return ONLINE;
            default:
                return UNAVAILABLE;
            }
        }

        public int intValue() {
            return value;
        }
    }
	public static enum CO_SENSOR_STATUS{
        /**
         * ONLINE (0x22) comes after ALARM (0x21) here, unlike SMOKE_TRANSDUCER_STATUS, where
         * ONLINE follows LOWPOWER.
         */
        ALARM(0X21), ONLINE(0X22), LOWPOWER(0X23), POWER_OK(0X24),UNAVAILABLE(0XFF);

        private int value;

        private CO_SENSOR_STATUS(int value) {
            this.value = value;
        }

        public static CO_SENSOR_STATUS valueOfInt(int type) {
            switch (type) {
            case 0X21:
                return ALARM;
            case 0X22:
                return ONLINE;
            case 0X23:
                return LOWPOWER;
            case 0X24:
                return POWER_OK;
            default:
                return UNAVAILABLE;
            }
        }

        public int intValue() {
           return value;
         }
    }
	
	public static enum LIGHT_SWITCH_STATUS {
		/**
		 * 0x2A lies between OFF and CHECK and has no constant, so it decodes to UNAVAILABLE.
		 */
		ON(0x28), OFF(0X29), CHECK(0X2B), UNAVAILABLE(0Xff);

		private int value;

		private LIGHT_SWITCH_STATUS(int value) {
			this.value = value;
		}

		public static LIGHT_SWITCH_STATUS valueOfInt(int type) {
			switch (type) {
			case 0x28:
				return ON;
			case 0x29:
				return OFF;
			case 0x2B:
				return CHECK;			
			default:
				return UNAVAILABLE;
			}
		}

		public int intValue() {
			return value;
		}
	}
	
	//窗帘
	public static enum CURTAIN_STATUS{
		/**
		 * The codes run 0x32 to 0x36 and then 0x38, so 0x37 decodes to UNAVAILABLE.
		 */
		OPEN(0X32), CLOSE(0X33), HALF(0X34), HALF_OPEN(0X35),HALF_CLOSE(0X36), CHECK(0X38),UNAVAILABLE(0XFF);
		private int value;
		CURTAIN_STATUS(int value) {
			this.value = value;
		}
		public static CURTAIN_STATUS valueOfInt(int type) {
			switch (type) {			
			case 0X32:
				return OPEN;			
			case 0X33:
				return CLOSE;
			case 0X34:
				return HALF;
			case 0X35:
				return HALF_OPEN;
			case 0X36:
				return HALF_CLOSE;
			case 0X38:
				return CHECK;
			default:
				return UNAVAILABLE;
			}
		}
		public int intValue() {
			return value;
		}
	}
	
	public static enum  JCAK_HVAC_STATUS{
		/**
		 * The codes skip 0x70 and 0x71 between OFF (0x6F) and OFF_INON (0x72).
		 */
		ON(0X6E), OFF(0X6F), OFF_INON(0X72), OFF_OFF(0X73),CHECK(0X74), UNAVAILABLE(0XFF);
		private int value;
		JCAK_HVAC_STATUS(int value) {
			this.value = value;
		}
		public static JCAK_HVAC_STATUS valueOfInt(int type) {
			switch (type) {			
			case 0X6E:
				return ON;			
			case 0X6F:
				return OFF;
			case 0X72:
				return OFF_INON;
			case 0X73:
				return OFF_OFF;
			case 0X74:
				return CHECK;		
			default:
				return UNAVAILABLE;
			}
		}
		public int intValue() {
			return value;
		}
	}
	
	public static enum SHUTTER_MOTOR_STATUS{
		/**
		 * UNLOCK uses 0x82, which is also MULTISWITCH_STATUS.ALLON, so the raw byte alone does not
		 * say which state is meant.
		 */
		UNLOCK(0X82), LOCK(0X83), ON(0X84), OFF(0X85), STOP(0X86), CHECK(0X87), UNAVAILABLE(0XFF);
		
		private int value;
		SHUTTER_MOTOR_STATUS(int value) {
			this.value = value;
		}
		public static SHUTTER_MOTOR_STATUS valueOfInt(int type) {
			switch (type) {			
			case 0X82:
				return UNLOCK;			
			case 0X83:
				return LOCK;
			case 0X84:
				return ON;
			case 0X85:
				return OFF;
			case 0X86:
				return STOP;
			case 0X87:
				return CHECK;			
			default:
				return UNAVAILABLE;
			}
		}
		public int intValue() {
			return value;
		}
	}
	
	//空气流量传感器
	public static enum AIRFLOW_SENSOR_STATUS{
		FLOW(0XBE), NOTFLOW(0XBF), CHECK(0XC4),UNAVAILABLE(0XFF);
		private int value;
		AIRFLOW_SENSOR_STATUS(int value) {
			this.value = value;
		}
		
		/**
		 * Inputs are compared as int. A Java byte holding 0xBE widens to -66, misses every case
		 * and decodes to UNAVAILABLE, so callers need to mask a byte with 0xFF first. This applies
		 * to every code from 0x80 up in this file, including 0xFF itself.
		 */
		public static AIRFLOW_SENSOR_STATUS valueOfInt(int type) {
			switch (type) {
			case 0XBE:
				return FLOW;			
			case 0XBF:
				return NOTFLOW;			
			case 0xC4:
				return CHECK;
			default:
				return UNAVAILABLE;
			}
		}
		public int intValue() {
			return value;
		}
	}
	
	//智能开关多通道
	public static enum MULTISWITCH_STATUS{
		/**
		 * The per-channel codes are consecutive: channel n (1 to 4) is ON at 0x78+n and OFF at
		 * 0x7C+n. For example, channel 3 gives 0x7B for on and 0x7F for off.
		 */
		ALLOFF(0X78),ON1(0X79),ON2(0X7A),ON3(0X7B),ON4(0X7C),
		OFF1(0X7D),OFF2(0X7E),OFF3(0X7F),OFF4(0X80),CHECK(0X81),
		/**
		 * ALLON (0x82) comes right after CHECK (0x81), not next to ALLOFF (0x78).
		 */
		ALLON(0X82),UNAVAILABLE(0XFF);
		private int value;
		MULTISWITCH_STATUS(int value) {
			this.value = value;
		}
		public static MULTISWITCH_STATUS valueOfInt(int type) {
			switch (type) {			
			case 0X78:
				return ALLOFF;			
			case 0X79:
				return ON1;
			case 0X7A:
				return ON2;
			case 0X7B:
				return ON3;
			case 0X7C:
				return ON4;
			case 0X7D:
				return OFF1;			
			case 0X7E:
				return OFF2;
			case 0X7F:
				return OFF3;
			case 0X80:
				return OFF4;
			case 0X81:
				return CHECK;
			case 0X82:
				return ALLON;
			default:
				return UNAVAILABLE;
			}
		}
		public int intValue() {
			return value;
		}
	}
	
	//电池阀门
	public static enum BATTERY_VALVE_STATUS{
		/**
		 * Codes 0xB6 through 0xB9, between CLOSE and CHECK, decode to UNAVAILABLE.
		 */
		OPEN(0XB4), CLOSE(0XB5), CHECK(0XBA),UNAVAILABLE(0XFF);
		private int value;
		BATTERY_VALVE_STATUS(int value) {
			this.value = value;
		}
		
		public static BATTERY_VALVE_STATUS valueOfInt(int type) {
			switch (type) {
			case 0XB4:
				return OPEN;			
			case 0XB5:
				return CLOSE;			
			case 0xBA:
				return CHECK;
			default:
				return UNAVAILABLE;
			}
		}
		public int intValue() {
			return value;
		}
	}
	
	//红外传感器
	public static enum INFRARED_SENSOR_STATUS{
		/**
		 * ONLINE is the only real state, so every other code, including any alarm code, decodes to
		 * UNAVAILABLE.
		 */
		ONLINE(0XAD), UNAVAILABLE(0XFF);
		private int value;
		INFRARED_SENSOR_STATUS(int value) {
			this.value = value;
		}
		
		public static INFRARED_SENSOR_STATUS valueOfInt(int type) {
			switch (type) {
			case 0XAD:
				return ONLINE;			
			default:
				return UNAVAILABLE;
			}
		}
		public int intValue() {
			return value;
		}
	}
	
	//远程遥控器
	public static enum REMOTE_CTRL_STATUS{
		/**
		 * Unlike the other enums, code 0x00 is a real state here. An int left at its default of
		 * zero decodes to SET_DEFENCE, not UNAVAILABLE.
		 */
		SET_DEFENCE(0X00),CLEAR_DEFENCE(0X01),SOS(0X02),SET_HOMEDEFENCE(0X03), UNAVAILABLE(0XFF);
		private int value;
		REMOTE_CTRL_STATUS(int value) {
			this.value = value;
		}
		
		public static REMOTE_CTRL_STATUS valueOfInt(int type) {
			switch (type) {
			case 0X00:
				return SET_DEFENCE;			
			case 0X01:
				return CLEAR_DEFENCE;
			case 0X02:
				return SOS;
			case 0X03:
				return SET_HOMEDEFENCE;			
			default:
				return UNAVAILABLE;
			}
		}
		public int intValue() {
			return value;
		}
	}
}
