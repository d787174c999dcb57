package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant;

public class UnionStatistYFBSPMUtil {
}
