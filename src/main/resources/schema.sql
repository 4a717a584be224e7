create table if not exists uf_jcl_kq_kqzq (id int auto_increment primary key, ry varchar(50), ksrq varchar(10), jsrq varchar(10), sfgz int default 0);
create table if not exists uf_jcl_kq_kqxm (id int auto_increment primary key, kqzqnxzsycs int, ygbcycb int, xzsydcs int, hbjrdkqxm varchar(50));
create table if not exists uf_jcl_kq_bdkjl (id int auto_increment primary key, bdkry varchar(50), dkrq varchar(10), bdklx varchar(50));
create table if not exists uf_jcl_kq_ccjl_dt1 (id int auto_increment primary key, cxly int, cxcc int, cxsm varchar(1000), cxid varchar(50));
