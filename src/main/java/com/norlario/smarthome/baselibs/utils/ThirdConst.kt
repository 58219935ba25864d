/*
 * Translates third-party device control codes into Chinese display labels and back, using fixed
 * string tables with no shared state. The three single-argument functions say what an fv code
 * controls. fcToContent and contentToFc take a featureType that selects a device table, then an fv
 * and an fc within it. Every lookup is an exact string match, and any unknown featureType, fv or
 * fc yields an empty string, so a caller cannot tell which part missed.
 */
package com.norlario.smarthome.baselibs.utils

object ThirdConst {


      /** 第三方设备控制指令fv对应 */

        //空调
        fun airFvToContent(fv: String):String{
          // Matching is on the whole string, not a number: airFvToContent("114") gives "温度设置", but
          // " 114" or "0114" gives "".
          return when (fv) {
                "111" -> "电源"
                "112" -> "模式设置"
                "113" -> "风速设置"
                "114" -> "温度设置"
                else -> ""
            }
        }

        //投影仪
        fun projectorFvToContent(fv: String):String{
            // "111" maps to "电源" in all three tables, so the fv alone does not identify the device
            // and the caller must pick the right function.
            return when (fv) {
                "111" -> "电源"
                "112" -> "信号源"
                else ->""
            }
        }

        //功放
        fun powerAmplifierFvToContent(fv: String):String{
            return when (fv) {
                "111" -> "电源"
                "115" -> "音量"
                "117" -> "待机"
                "118" -> "开机音量设置"
                else -> ""
            }
        }

        /** 第三方设备控制指令fv、fc对应 */

        fun fcToContent(featureType:String,fv: String,fc:String): String {
            // The featureType picks the table: "36" uses the projectorFvToContent codes and "37"
            // uses the powerAmplifierFvToContent codes. Example: ("36","112","2") gives "HDMI2",
            // while ("37","112","2") gives "" because that table has no fv "112".
            if (featureType == "36") {
                //投影仪
                return when (fv) {
                    "111" -> when (fc) {
                        "0" -> "关"
                        "1" -> "开"
                        else -> ""
                    }
                    "112" -> when (fc) {
                        "1" -> "HDMI1"
                        "2" -> "HDMI2"
                        "3" -> "S-Vedio"
                        "4" -> "VGA1"
                        "5" -> "VGA2"
                        else -> ""
                    }
                    else -> ""
                }
            } else if (featureType == "37") {
                // Here fv "117" maps fc "0" and "1" to "工作" and "待机". Codes "115" and "118" from
                // powerAmplifierFvToContent have no fc table in this branch and fall through to
                // "".
                return when (fv) {
                    "117" -> when (fc) {
                        "0" -> "工作"
                        "1" -> "待机"
                        else -> ""
                    }
                    "111" -> when (fc) {
                        "0" -> "关"
                        "1" -> "开"
                        else -> ""
                    }
                    else -> ""
                }//功放
            } else if (featureType == "19") {
                // These fv codes match airFvToContent. For "114", fc passes through only as an
                // exact whole string from "16" to "30", so "15", "31" or "16.5" give "".
                return when (fv) {
                    "111" -> when (fc) {
                        "0" -> "关"
                        "1" -> "开"
                        else -> ""
                    }
                    "112" -> when (fc) {
                        "0" -> "自动"
                        "1" -> "制冷"
                        "2" -> "制热"
                        "3" -> "送风"
                        "4" -> "除湿"
                        else -> ""
                    }
                    "113" -> when (fc) {
                        "0" -> "自动"
                        "1" -> "低速"
                        "2" -> "中速"
                        "3" -> "高速"
                        else -> ""
                    }
                    "114" -> when (fc) {
                        "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30" -> fc
                        else -> ""
                    }
                    else -> ""
                }
            } else {
                // Any featureType other than "36", "37" or "19" ends here, including an empty
                // string.
                return ""
            }
        }

        /**
         * Works the reverse way from fcToContent: fc holds a label, and the result is the code
         * string under the same featureType and fv keys. For "19" with fv "114", the temperature
         * string passes through unchanged, so ("19","114","26") returns "26".
         */
        fun contentToFc(featureType:String,fv:String,fc:String):String {
            if (featureType == "36") {
                return when (fv) {
                    "111" -> when (fc) {
                        "关" -> "0"
                        "开" -> "1"
                        "HDMI1" -> "1"
                        "HDMI2" -> "2"
                        "S-Vedio" -> "3"
                        "VGA1" -> "4"
                        "VGA2" -> "5"
                        else -> ""
                    }
                    "112" -> when (fc) {
                        "HDMI1" -> "1"
                        "HDMI2" -> "2"
                        "S-Vedio" -> "3"
                        "VGA1" -> "4"
                        "VGA2" -> "5"
                        else -> ""
                    }
                    else -> ""
                }
            } else if (featureType == "37") {
                // For this featureType only fv "111" converts back, so the "待机" label under fv
                // "117" returns "" even though fcToContent produces it.
                return when (fv) {
                    "111" -> when (fc) {
                        "关" -> "0"
                        "开" -> "1"
                        else -> ""
                    }
                    else -> ""
                }//功放
            } else if (featureType == "19") {
                // "自动" appears under both "112" and "113" and maps to "0" in each, so the fv
                // decides its meaning. For example, ("19","113","高速") gives "3".
                return when (fv) {
                    "111" -> when (fc) {
                        "关" -> "0"
                        "开" -> "1"
                        else -> ""
                    }
                    "112" -> when (fc) {
                        "自动" -> "0"
                        "制冷" -> "1"
                        "制热" -> "2"
                        "送风" -> "3"
                        "除湿" -> "4"
                        else -> ""
                    }
                    "113" -> when (fc) {
                        "自动" -> "0"
                        "低速" -> "1"
                        "中速" -> "2"
                        "高速" -> "3"
                        else -> ""
                    }
                    "114" -> when (fc) {
                        "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30" -> fc
                        else -> ""
                    }
                    else -> ""
                }
            } else {
                return ""
            }
        }
}
