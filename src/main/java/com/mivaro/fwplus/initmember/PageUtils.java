/*
 * Converts an ad type code into the id of the module that handles it, using one switch in which
 * many codes share an id. obtainModuleId starts from -1 and overwrites it only when a case
 * matches, so an unknown code comes back as -1. Ids 10, 11, 24 and 28 are among those
 * ModuleManagerImpl registers.
 */
package com.mivaro.fwplus.initmember;

/**
 * Maps an ad type code to the id of the module that handles it, or -1 if none does.
 */
public class PageUtils {

    /**
     * Pure lookup with no state, safe to call from any thread. Each code appears in only one case,
     * because Java rejects duplicate case labels at compile time, so adding a code that already
     * exists will not build.
     */
    public static int obtainModuleId(int adTypeCodeNonSix) {
        // -1 is the result for every code that no case lists, including 0 and negative values.
        int module = -1;
        switch (adTypeCodeNonSix) {
            // 1002 is the only code mapped to module 11. For example, obtainModuleId(1002) returns
            // 11.
            case 1002:
                module = 11;
                break;
            // The labels are not in numeric order, so search for a code before adding it. For
            // example, 1008 returns 24.
            case 1008:
            case 1075:
            case 1078:
            case 1142:
            case 1149:
            case 1202:
            case 1226:
                module = 24;
                break;
            case 1036:
            case 1247:
            case 1138:
            case 1139:
            case 1105:
            case 1071:
            case 1158:
                module = 30;
                break;
            case 1072:
            case 1153:
            case 1107:
            case 1111:
            case 1129:
            case 1102:
            case 1094:
            case 1095:
            case 1096:
            case 1097:
            case 1156:
            case 1222:
            case 1223:
            case 1224:
            case 1174:
            case 1175:
            case 1176:
            case 1178:
            case 1209:
            case 1136:
            case 1110:
            case 1236:
            case 1221:
                module = 21;
                break;
            case 1039:
            case 1113:
            case 1051:
            case 1055:
            case 1045:
            case 1044:
            case 1132:
            case 1133:
            case 1151:
                module = 10;
                break;
            case 1043:
            case 1052:
            case 1053:
            case 1130:
            case 1112:
            case 1218:
                module = 28;
                break;
            case 1009:
            case 1031:
            case 1032:
            case 1035:
            case 1029:
            case 1033:
            case 1034:
            case 1028:
            case 1070:
            case 1177:
            case 1243:
            case 1244:
            case 1225:
            case 1192:
                module = 27;
                break;
            // 1190 alone maps to 35.
            case 1190:
                module = 35;
                break;
            case 1109:
            case 1167:
            case 1125:
            case 1135:
            case 1237:
            case 1249:
            case 1211:
            case 1212:
            case 1213:
                module = 29;
                break;
            case 1180:
            case 1205:
            case 1013:
            case 1090:
            case 1063:
                module = 25;
                break;
            case 1206:
            case 1079:
            case 1108:
            case 1260:
            case 1200:
            case 1262:
            case 1259:
                module = 23;
                break;
            case 1258:
            case 1257:
            case 1245:
            case 1241:
            case 1187:
            case 1186:
            case 1185:
            case 1233:
            case 1248:
                module = 32;
                break;
            case 1189:
            case 1022:
            case 1023:
            case 1005:
            case 1188:
            case 1191:
                module = 34;
                break;
            case 1164:
            case 1165:
            case 1169:
            case 1166:
            case 1242:
            case 1199:
            case 1182:
            case 1214:
            case 1183:
            case 1246:
                module = 39;
                break;
            case 1196:
            case 1195:
            case 1170:
            case 1235:
            case 1197:
            case 1198:
            case 1184:
            case 1163:
            case 1193:
            case 1234:
            case 1194:
                module = 38;
                break;
            // 1150, 1203 and 1103 each stand alone and map to 26, 46 and 33.
            case 1150:
                module = 26;
                break;
            case 1203:
                module = 46;
                break;
            case 1131:
            case 1251:
            case 1252:
                module = 40;
                break;
            case 1103:
                module = 33;
                break;
            // Case order has no effect on the result, because every group ends in break.
            case 1255:
            case 1253:
                module = 31;
                break;

        }
        // A code missing from every case, such as 9999, returns -1 here.
        return module;

    }
}
