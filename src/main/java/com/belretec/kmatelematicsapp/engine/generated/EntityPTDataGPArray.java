package com.belretec.kmatelematicsapp.engine.generated;

/** The GP entities' list of EntityPTData: the same JSON list as EntityPTDataArray. */
public class EntityPTDataGPArray extends EntityPTDataArray {
}
