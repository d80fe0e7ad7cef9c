/*
 * Shared by Experiment and its Builder; adds no methods to MessageLiteOrBuilder.
 */
package experiment.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ExperimentOrBuilder extends
        MessageLiteOrBuilder {
}
