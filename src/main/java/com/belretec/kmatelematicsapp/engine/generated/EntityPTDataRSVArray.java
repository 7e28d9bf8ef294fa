package com.belretec.kmatelematicsapp.engine.generated;

/** The RSV entities' list of EntityPTData: the same JSON list as EntityPTDataArray. */
public class EntityPTDataRSVArray extends EntityPTDataArray {
}
