-- GST returns (GSTR-1, GSTR-2): the GSTR-1 services read the advance blocks of gst_Report_Table
-- by the three-character form block codes '11A' and '11B', which the two characters that
-- 01-schema.sql gives the column cannot hold.

alter table gst_Report_Table modify GStFormBlockCode varchar(20) not null;
