package com.velrevel.transport.usercenter.dto;

import java.io.Serializable;

public class ResourceDetailUserAction implements Serializable {
}
