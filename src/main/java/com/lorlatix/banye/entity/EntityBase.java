package com.lorlatix.banye.entity;

/**
 * 定义实体基类
 */
public abstract class EntityBase implements Comparable<EntityBase>{

}
