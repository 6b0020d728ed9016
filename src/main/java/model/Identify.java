package model;

/**
 * 实名认证信息
 */
public class Identify {

}
