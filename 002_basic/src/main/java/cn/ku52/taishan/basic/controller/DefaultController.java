/*
 * Declares a REST controller that holds only a logger and registers no request mappings.
 */
package cn.ku52.taishan.basic.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DefaultController {

    private static final Logger log = LoggerFactory.getLogger(DefaultController.class);

}
