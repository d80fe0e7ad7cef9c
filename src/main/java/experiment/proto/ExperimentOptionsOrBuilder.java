/*
 * Extends MessageLiteOrBuilder without declaring any members of its own.
 */
package experiment.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ExperimentOptionsOrBuilder extends
        MessageLiteOrBuilder {

}
